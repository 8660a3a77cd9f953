// Stand-in for the Baidu search SDK's PoiInfo (not served by any public registry): one point of
// interest, Parcelable so it can travel in an Intent.
package com.baidu.mapapi.search.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;

/**
 * The fields travel through a Parcel in one fixed order that the Parcel constructor reads back in
 * the same order, so adding a field means changing both. A null type is written as -1 and read
 * back as null.
 */
public class PoiInfo implements Parcelable {

    public enum POITYPE {
        POINT(0), BUS_STATION(1), BUS_LINE(2), SUBWAY_STATION(3), SUBWAY_LINE(4);

        private final int value;

        POITYPE(int value) {
            this.value = value;
        }

        public int getInt() {
            return value;
        }

        public static POITYPE fromInt(int value) {
            for (POITYPE t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return null;
        }
    }

    public String name;
    public String uid;
    public String address;
    public String city;
    public String phoneNum;
    public String postCode;
    public POITYPE type;
    public LatLng location;
    public boolean hasCaterDetails;
    public boolean isPano;

    public PoiInfo() {
    }

    protected PoiInfo(Parcel in) {
        name = in.readString();
        uid = in.readString();
        address = in.readString();
        city = in.readString();
        phoneNum = in.readString();
        postCode = in.readString();
        int t = in.readInt();
        type = t < 0 ? null : POITYPE.fromInt(t);
        location = in.readParcelable(LatLng.class.getClassLoader());
        hasCaterDetails = in.readByte() != 0;
        isPano = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
        out.writeString(uid);
        out.writeString(address);
        out.writeString(city);
        out.writeString(phoneNum);
        out.writeString(postCode);
        out.writeInt(type == null ? -1 : type.getInt());
        out.writeParcelable(location, flags);
        out.writeByte((byte) (hasCaterDetails ? 1 : 0));
        out.writeByte((byte) (isPano ? 1 : 0));
    }

    public static final Creator<PoiInfo> CREATOR = new Creator<PoiInfo>() {
        @Override
        public PoiInfo createFromParcel(Parcel in) {
            return new PoiInfo(in);
        }

        @Override
        public PoiInfo[] newArray(int size) {
            return new PoiInfo[size];
        }
    };
}
