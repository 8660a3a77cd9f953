/*
 * Keeps locally stored mails, the operation button bar and menu item styling in step with user
 * mail actions, and uploads files to the webmail server. buildMailValues reads a stored mail and
 * returns the ContentValues for one operation. applyMailOperation and markMails write those values
 * back through MailDatabase, and markMails and keepMails also log each operation and send
 * broadcasts. setupOperationButtons and applyItemStyle pick buttons and item colours from the mail
 * type and from whether the login username equals the proxy username. handleMailAction uses the
 * same tests to send a menu id to compose, a confirm dialog or keepMails. Most entry points return
 * early when no account username is stored.
 */
package com.lorvilix.fdmail.action;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.util.HttpUtils;

import com.lorvilix.fdmail.MyApplication;
import com.lorvilix.fdmail.R;
import com.lorvilix.fdmail.WebViewActivity;
import com.lorvilix.fdmail.dialog.AlertDialogBuilder;
import com.lorvilix.fdmail.dialog.DialogClickListener;
import com.lorvilix.fdmail.entity.MailContact;
import com.lorvilix.fdmail.entity.MailEntity;
import com.lorvilix.fdmail.json.MailDatabase;
import com.lorvilix.fdmail.mailcompose.MailComposeActivity;
import com.lorvilix.image.AccountPreferences;
import com.lorvilix.image.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Helpers for mail operations: updating the locally stored mail state,
 * configuring the operation buttons, showing confirmation dialogs and
 * uploading files.
 */
public final class MailOpsHelper {

    /**
     * Builds ContentValues for updating a mail's state in the local database.
     * The content depends on whether the value is set directly or toggled,
     * and on the operation type.
     */
    public static ContentValues buildMailValues(Context context, long id,
                                                 String opType, String param,
                                                 String location, boolean isSet) {
        // The row is looked up under the proxy username. When there is no proxy username or no
        // stored mail, the result is an empty ContentValues, and a caller that passes it to
        // updateMail has nothing to change.
        String username = AccountPreferences.getProxyUsername(context);
        if (username == null || username.isEmpty()) {
            return new ContentValues();
        }
        MailDatabase db = new MailDatabase(context);
        ContentValues contentValues = new ContentValues();
        // The stored row supplies the current comma lists of marks and colours that the mark
        // branches add to or remove from. markMails writes the result back, so the next call
        // starts from the updated lists.
        MailEntity entity = db.findMail(username, id, location);
        if (entity == null) return new ContentValues();
        String receiverMark = entity.getReceiverMark();
        String receiverColor = entity.getReceiverColor();
        // With isSet false, opTypes "7", "2" and "3" write fixed values and ignore param, "5"
        // appends a mark and "9" removes one. With isSet true, "7", "2", "3" and "4" copy param,
        // "9" appends and "5" removes. The roles of "5" and "9" are therefore swapped between the
        // two modes.
        if (!isSet) {
            if ("7".equalsIgnoreCase(opType)) {
                contentValues.put("iconState", "1");
            } else if ("2".equalsIgnoreCase(opType)) {
                contentValues.put("mailType", "5");
            } else if ("3".equalsIgnoreCase(opType)) {
                contentValues.put("mailType", "-1");
            } else if ("5".equalsIgnoreCase(opType)) {
                // param has the form "mark,,color". String.split drops trailing empty strings, so
                // "A,," yields only one part, and the colour half must be non-empty for split[1]
                // to exist.
                String[] split = param.split(",,");
                String mark = split[0];
                String color = split[1];
                // A null or blank stored mark is replaced instead of appended to, so the list
                // never starts with a comma. With stored "A" and "r" and param "B,,g", the result
                // is "A,B" and "r,g". With nothing stored, it is "B" and "g".
                if (receiverMark == null || "".equalsIgnoreCase(receiverMark.trim())) {
                    contentValues.put("receiverMark", mark);
                    contentValues.put("receiverColor", color);
                } else {
                    contentValues.put("receiverMark", receiverMark + "," + mark);
                    contentValues.put("receiverColor", receiverColor + "," + color);
                }
            } else if ("9".equalsIgnoreCase(opType)) {
                String[] parts = param.split(",,");
                String mark = parts[0];
                String color = parts[1];
                StringBuffer keptMarks = new StringBuffer();
                StringBuffer keptColors = new StringBuffer();
                // Removal keeps every stored pair except those whose mark and color both match,
                // ignoring case, and drops empty mark entries. With marks "A,B,C", colors "r,g,b"
                // and param "B,,g", the result is "A,C" and "r,b". If mark equals the whole stored
                // list, as with a CLEAR from markMails, or no mark is stored, the loop is skipped
                // and both fields become empty. Otherwise receiverColor must be non-null and both
                // must hold the same number of comma entries.
                if (receiverMark != null && !mark.equalsIgnoreCase(receiverMark)) {
                    String[] marks = receiverMark.split(",");
                    String[] colors = receiverColor.split(",");
                    for (int i = 0; i < marks.length; i++) {
                        if ((!mark
                                .equalsIgnoreCase(marks[i]) || !color
                                .equalsIgnoreCase(colors[i]))
                                && !"".equalsIgnoreCase(marks[i])) {
                            keptMarks.append(marks[i]).append(",");
                            keptColors.append(colors[i]).append(",");
                        }
                    }
                }
                String markList = keptMarks.toString();
                String colorList = keptColors.toString();
                // Only markList is tested, because both buffers grow in step. Removing the trailing
                // comma from one and not the other would misalign marks and colors.
                if (markList.contains(",")) {
                    markList = markList.substring(0, markList.length() - 1);
                    colorList = colorList.substring(0, colorList.length() - 1);
                }
                contentValues.put("receiverMark", markList);
                contentValues.put("receiverColor", colorList);
            }
        } else if ("7".equalsIgnoreCase(opType)) {
            contentValues.put("iconState", param);
        } else if ("2".equalsIgnoreCase(opType)) {
            contentValues.put("mailType", param);
        } else if ("3".equalsIgnoreCase(opType)) {
            contentValues.put("mailType", param);
        } else if ("9".equalsIgnoreCase(opType)) {
            // Appends a mark in the same way as the toggle "5" branch. The difference is that an
            // empty mark or colour half leaves the stored lists as they are instead of adding an
            // empty entry. With stored "A" and "r" and param "B,,g", the result is "A,B" and
            // "r,g".
            String[] parts = param.split(",,");
            String mark = parts[0];
            String color = parts[1];
            if (receiverMark == null || "".equalsIgnoreCase(receiverMark.trim())) {
                contentValues.put("receiverMark", mark);
                contentValues.put("receiverColor", color);
            } else if (mark.isEmpty() || color.isEmpty()) {
                contentValues.put("receiverMark", receiverMark);
                contentValues.put("receiverColor", receiverColor);
            } else {
                contentValues.put("receiverMark", receiverMark + "," + mark);
                contentValues.put("receiverColor", receiverColor + "," + color);
            }
        } else if ("5".equalsIgnoreCase(opType)) {
            String[] parts = param.split(",,");
            String mark = parts[0];
            String color = parts[1];
            // With no mark stored, nothing is kept and both fields become empty.
            String[] marks = receiverMark == null ? new String[0] : receiverMark.split(",");
            String[] colors = receiverMark == null ? new String[0] : receiverColor.split(",");
            StringBuffer keptMarks = new StringBuffer();
            StringBuffer keptColors = new StringBuffer();
            // A pair is kept unless both its mark and its colour match, and it is dropped as empty
            // only when both halves are empty. Unlike the toggle "9" branch, this branch has no
            // whole-list shortcut and keeps the trailing comma. With "A,B" and "r,g" and param
            // "A,,r", it stores "B," and "g,". When receiverMark is set, receiverColor must be
            // non-null and hold at least as many entries.
            for (int i = 0; i < marks.length; i++) {
                if ((!mark
                        .equalsIgnoreCase(marks[i]) || !color
                        .equalsIgnoreCase(colors[i]))
                        && (!marks[i].isEmpty() || !colors[i].isEmpty())) {
                    keptMarks.append(marks[i]).append(",");
                    keptColors.append(colors[i]).append(",");
                }
            }
            String markList = keptMarks.toString();
            String colorList = keptColors.toString();
            contentValues.put("receiverMark", markList);
            contentValues.put("receiverColor", colorList);
        } else if ("4".equalsIgnoreCase(opType)) {
            contentValues.put("mailType", param);
        } else if ("4".equalsIgnoreCase(opType)) {
            contentValues.put("mailType", param);
        }
        // An opType that matches no branch gives an empty ContentValues.
        return contentValues;
    }

    /**
     * Uploads a recorded file with the user's id and name, the isSpeech flag and the length in
     * tapeTime. cookie is passed on to the upload. An empty string is returned when the upload fails.
     */
    public static String uploadVoiceFile(Context context, String fileAdress, String cookie, boolean isSpeech, int second) {
        // The file name becomes the multipart key of the single uploaded file.
        File file = new File(fileAdress);
        String fileName = file.getName();
        String url = MyApplication.webBaseUrl + "/webmail/file.do?method=directUp";
        HashMap<String, String> params = new HashMap<String, String>();
        // The params field is an object literal with single-quoted strings. Backslashes and single
        // quotes in the display name are escaped so the name stays inside its quotes: the name
        // O'Neil becomes O\'Neil. String.valueOf turns a null name into the text "null".
        params.put("params", "{userID:'" + AccountPreferences.getUsername(context)
                + "',userName:'" + String.valueOf(AccountPreferences.getName(context)).replace("\\", "\\\\").replace("'", "\\'")
                + "',isSpeech:" + isSpeech + ",tapeTime:" + second + "}");
        HashMap<String, File> files = new HashMap<String, File>();
        files.put(fileName, file);
        // Stays empty when the upload throws IOException or runs out of memory, so callers test
        // for "" and receive no exception.
        String uploadMultipart = "";
        try {
            uploadMultipart = HttpUtils.uploadMultipart(url, params, files,
                    cookie);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
        }
        return uploadMultipart;
    }

    /**
     * Uploads a file attachment to the webmail server.
     *
     * @param fileAdress    local file path
     * @param cookie        value passed on to the multipart upload
     * @param webMethod     server URL (null or empty for the default)
     * @param params        value of the "params" field
     * @param outEntityName entity name for multipart (null or empty for "resource")
     * @return server response
     */
    public static String uploadFile(String fileAdress, String cookie, String webMethod,
                                     String params, String outEntityName) {
        File file = new File(fileAdress);
        String fileName = file.getName();
        String url = webMethod;
        // A null or empty webMethod falls back to the same directUp endpoint that uploadVoiceFile
        // uses.
        if (url == null || url.length() <= 0) {
            url = MyApplication.webBaseUrl
                    + "/webmail/file.do?method=directUp";
        }
        // params is sent as given, with no escaping, under the single field name "params".
        Map<String, String> fields = new HashMap<String, String>();
        fields.put("params", params);
        Map<String, File> files = new HashMap<String, File>();
        files.put(fileName, file);
        String uploadMultipart = "";
        try {
            // Unlike uploadVoiceFile, this upload names the multipart entity, which is "resource"
            // when outEntityName is null or empty. An IOException or OutOfMemoryError leaves the
            // empty default as the result.
            uploadMultipart = HttpUtils.uploadMultipartNamed(url, fields,
                    files, cookie,
                    outEntityName == null || outEntityName.length() <= 0 ? "resource"
                            : outEntityName);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
        }
        return uploadMultipart;
    }

    /**
     * Launches the mail compose activity with the given mail entity and
     * compose type.
     *
     * @param activity the calling activity
     * @param mail     the mail entity to compose around
     * @param type     compose type passed on to the activity
     */
    public static void openMailCompose(final Activity activity, MailEntity mail, int type) {
        Intent composeIntent = new Intent(activity, MailComposeActivity.class);
        // The id and mail type go in as separate extras as well as inside the serialized entity.
        composeIntent.putExtra("mailId", mail.getId());
        composeIntent.putExtra("mailType", mail.getMailType());
        composeIntent.putExtra("type", type);
        // setContent runs on the caller's own object, so the caller's MailEntity loses its content
        // as well as the copy sent in the extras.
        mail.setContent("");
        composeIntent.putExtra("MailEntity", mail);
        // Request code 1, so the result comes back through the calling activity's onActivityResult
        // with that code.
        activity.startActivityForResult(composeIntent, 1);
    }

    /**
     * Configures the operation buttons for the selected mails according to
     * the mail type and the current account.
     *
     * @param context the calling context
     * @param buttons the button bar
     * @param selects list of currently selected mail entities
     * @param mailType mail type string; non-numeric values are treated as "2"
     */
    public static void setupOperationButtons(final Context context, final ViewGroup buttons, final List<MailEntity> selects, String mailType) {
        String pUsername = AccountPreferences.getProxyUsername(context);
        if (pUsername == null || pUsername.isEmpty()) {
            return;
        }
        String username = AccountPreferences.getUsername(context);
        if (username == null || username.isEmpty()) {
            return;
        }
        // A non-numeric or null mailType makes parseInt throw, and the method then treats the type
        // as "2".
        try {
            Integer.parseInt(mailType);
        } catch (Exception e) {
            e.printStackTrace();
            mailType = "2";
        }
        // buttons must hold at least four Button children. Each one is first hidden and given a
        // ScrollTouchListener, so each branch below only has to show the slots it fills, and slots
        // left over from an earlier call do not stay visible.
        for (int i = 0; i < 4; ++i) {
            Button button = (Button) buttons.getChildAt(i);
            button.setVisibility(View.INVISIBLE);
            button.setOnTouchListener(new ScrollTouchListener());
        }

        // For these types slot 3 is made visible before any button is configured, so it is shown
        // even when fewer than four buttons are filled.
        if ("2".equalsIgnoreCase(mailType) || "11".equalsIgnoreCase(mailType) || "12".equalsIgnoreCase(mailType)) {
            buttons.getChildAt(3).setVisibility(View.VISIBLE);
            // For the account's own mail, the OPS_* flags in the "FDMAIL" preferences choose the
            // buttons, and j is the next free slot. With the defaults (sign, delete and mark on),
            // the buttons are sign 0, delete 1 and mark 2. With sign off and delete and reply on,
            // they are delete 0, reply 1 and mark 2.
            if (username.equals(pUsername)) {
                SharedPreferences sp = context.getSharedPreferences("FDMAIL", Context.MODE_APPEND);
                int j = 0;
                // setupSignButton always writes slot 0, so j starts at 1 only when the sign button
                // has taken that slot.
                if (sp.getBoolean("OPS_SIGN", true)) {
                    MailOpsHelper.setupSignButton(context, buttons, selects);
                    ++j;
                }
                if (sp.getBoolean("OPS_DEL", true)) {
                    MailOpsHelper.setupDeleteButton(context, buttons, selects, j++);
                }
                if (sp.getBoolean("OPS_COM_DEL", false)) {
                    MailOpsHelper.setupCompleteDeleteButton(context, buttons,
                            selects, j++);
                }
                if (sp.getBoolean("OPS_REPLY", false)) {
                    MailOpsHelper.setupReplyButton(context, buttons, selects, j++);
                }
                if (sp.getBoolean("OPS_REPLY_ALL", false)) {
                    MailOpsHelper.setupReplyAllButton(context, buttons,
                            selects, j++);
                }
                if (sp.getBoolean("OPS_FORWARD", false)) {
                    MailOpsHelper.setupForwardButton(context, buttons, selects, j++);
                }
                if (sp.getBoolean("OPS_KEEP", false)) {
                    MailOpsHelper.setupKeepButton(context, buttons, selects, j++);
                }
                // The mark button is placed last and does not advance j. It opens a
                // TagPopupClickListener over the selected mails.
                if (sp.getBoolean("OPS_MARK", true)) {
                    Button b = (Button) buttons.getChildAt(j);
                    b.setCompoundDrawablesWithIntrinsicBounds(0,
                            R.drawable.mail_ops_mark, 0, 0);
                    b.setText(R.string.mark);
                    b.setVisibility(View.VISIBLE);
                    b.setOnClickListener(new TagPopupClickListener(selects,
                            context));
                }

            } else {
                // For another account's mail the layout is fixed, with sign, reply, reply-all and
                // forward in slots 0 to 3, whatever the preferences say.
                MailOpsHelper.setupSignButton(context, buttons, selects);
                MailOpsHelper.setupReplyButton(context, buttons, selects, 1);
                MailOpsHelper.setupReplyAllButton(context, buttons, selects, 2);
                MailOpsHelper.setupForwardButton(context, buttons, selects, 3);
            }
        } else if ("3".equalsIgnoreCase(mailType)) {
            // Type "3" fills slots 0 to 2 only, so slot 3 stays hidden.
            MailOpsHelper.setupReplyButton(context, buttons, selects, 0);
            MailOpsHelper.setupReplyAllButton(context, buttons, selects, 1);
            MailOpsHelper.setupForwardButton(context, buttons, selects, 2);

        } else if ("4".equalsIgnoreCase(mailType)) {
            // For type "4" the own account gets delete, complete delete, forward and keep, and
            // another account gets forward alone.
            if (username.equals(pUsername)) {
                MailOpsHelper.setupDeleteButton(context, buttons, selects, 0);
                MailOpsHelper.setupCompleteDeleteButton(context, buttons,
                        selects, 1);
                MailOpsHelper.setupForwardButton(context, buttons, selects, 2);
                MailOpsHelper.setupKeepButton(context, buttons, selects, 3);
            } else {
                MailOpsHelper.setupForwardButton(context, buttons, selects, 0);
            }
        } else if ("5".equalsIgnoreCase(mailType)) {
            // Type "5" adds a "more" button backed by HistoryClickListener after forward. Types
            // "6" and "7" below have the same layout without that button.
            if (username.equals(pUsername)) {
                MailOpsHelper.setupCompleteDeleteButton(context, buttons,
                        selects, 0);
                MailOpsHelper.setupForwardButton(context, buttons, selects, 1);

                MailOpsHelper.setupMoreButton(context, buttons, selects, 2);
            } else {
                MailOpsHelper.setupForwardButton(context, buttons, selects, 0);
                MailOpsHelper.setupMoreButton(context, buttons, selects, 1);
            }
        } else if ("6".equalsIgnoreCase(mailType) || "7".equalsIgnoreCase(mailType)) {
            if (username.equals(pUsername)) {
                MailOpsHelper.setupCompleteDeleteButton(context, buttons,
                        selects, 0);
                MailOpsHelper.setupForwardButton(context, buttons, selects, 1);
            } else {
                MailOpsHelper.setupForwardButton(context, buttons, selects, 0);
            }
        } else if ("8".equalsIgnoreCase(mailType)) {
            // Type "8" shows complete delete and a button built by setupExtraButton for the own
            // account, and only that extra button for another account.
            if (username.equals(pUsername)) {
                MailOpsHelper.setupCompleteDeleteButton(context, buttons,
                        selects, 0);
                MailOpsHelper.setupExtraButton(context, buttons, selects, 1);
            } else {
                MailOpsHelper.setupExtraButton(context, buttons, selects, 0);
            }
        }

    }

    /**
     * Styles a menu item as available or unavailable, depending on the mail
     * type, the current account and the item's text resource.
     */
    public static void applyItemStyle(Context context, LinearLayout layout, TextView textView,
                                        String mailType, int menuItemId) {
        String proxyUsername = AccountPreferences.getProxyUsername(context);
        if (proxyUsername == null || proxyUsername.isEmpty()) return;
        String username = AccountPreferences.getUsername(context);
        if (username == null || username.isEmpty()) return;

        // As in setupOperationButtons, a type that does not parse falls back to "2".
        try {
            Integer.parseInt(mailType);
        } catch (Exception e) {
            e.printStackTrace();
            mailType = "2";
        }

        // Blue text on the dropdown background marks an item as usable, and gray2 text on white
        // marks it as unusable. For these types, the own account gets every item as usable.
        // Another account gets only the reply, reply-all, forward and forward-all items as usable.
        if ("2".equalsIgnoreCase(mailType) || "11".equalsIgnoreCase(mailType)
                || "12".equalsIgnoreCase(mailType)) {
            if (username.equals(proxyUsername)) {
                textView.setTextColor(context.getResources().getColor(R.color.blue));
                layout.setBackgroundResource(R.drawable.dropdown_autocomplete);
            } else if (R.string.mail_menu_reply != menuItemId && R.string.forward != menuItemId
                    && R.string.reply_all != menuItemId
                    && R.string.mail_menu_forward_all != menuItemId) {
                textView.setTextColor(context.getResources().getColor(R.color.gray2));
                layout.setBackgroundResource(R.color.white);
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.blue));
                layout.setBackgroundResource(R.drawable.dropdown_autocomplete);
            }

        } else if ("3".equalsIgnoreCase(mailType)) {
            // Type "3" allows reply, forward and reply-all for either account. The own account
            // branch and the other account branch give the same result.
            if (username.equals(proxyUsername)) {
                if (R.string.mail_menu_reply == menuItemId || R.string.forward == menuItemId
                        || R.string.reply_all == menuItemId) {
                    textView.setTextColor(context.getResources().getColor(R.color.blue));
                    layout.setBackgroundResource(R.drawable.dropdown_autocomplete);
                } else {
                    textView.setTextColor(context.getResources().getColor(R.color.gray2));
                    layout.setBackgroundResource(R.color.white);
                }

            } else if (R.string.mail_menu_reply != menuItemId && R.string.forward != menuItemId
                    && R.string.reply_all != menuItemId) {
                textView.setTextColor(context.getResources().getColor(R.color.gray2));
                layout.setBackgroundResource(R.color.white);
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.blue));
                layout.setBackgroundResource(R.drawable.dropdown_autocomplete);
            }
        } else if ("4".equalsIgnoreCase(mailType)) {
            // Type "4" allows delete, empty, forward, forward-all and keep for the own account,
            // and only the two forward items for another account.
            if (username.equals(proxyUsername)) {
                if (R.string.delete == menuItemId || R.string.empty == menuItemId
                        || R.string.forward == menuItemId
                        || R.string.mail_menu_forward_all == menuItemId
                        || R.string.keep == menuItemId) {
                    textView.setTextColor(context.getResources().getColor(R.color.blue));
                    layout.setBackgroundResource(R.drawable.dropdown_autocomplete);
                } else {
                    textView.setTextColor(context.getResources().getColor(R.color.gray2));
                    layout.setBackgroundResource(R.color.white);
                }

            } else if (R.string.forward == menuItemId
                    || R.string.mail_menu_forward_all == menuItemId) {
                textView.setTextColor(context.getResources().getColor(R.color.blue));
                layout.setBackgroundResource(R.drawable.dropdown_autocomplete);
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.gray2));
                layout.setBackgroundResource(R.color.white);
            }
        } else if (!"5".equalsIgnoreCase(mailType) && !"6".equalsIgnoreCase(mailType)
                && !"7".equalsIgnoreCase(mailType)) {
            if ("8".equalsIgnoreCase(mailType)) {
                if (R.string.empty == menuItemId) {
                    textView.setTextColor(context.getResources().getColor(R.color.blue));
                    layout.setBackgroundResource(R.drawable.dropdown_autocomplete);
                } else {
                    textView.setTextColor(context.getResources().getColor(R.color.gray2));
                    layout.setBackgroundResource(R.color.white);
                }

            }
        } else if (username.equals(proxyUsername)) {
            if (R.string.forward == menuItemId || R.string.empty == menuItemId) {
                textView.setTextColor(context.getResources().getColor(R.color.blue));
                layout.setBackgroundResource(R.drawable.dropdown_autocomplete);
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.gray2));
                layout.setBackgroundResource(R.color.white);
            }

        } else if (R.string.forward == menuItemId) {
            textView.setTextColor(context.getResources().getColor(R.color.blue));
            layout.setBackgroundResource(R.drawable.dropdown_autocomplete);
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.gray2));
            layout.setBackgroundResource(R.color.white);
        }

    }

    /**
     * Checks whether the server response reports a cookie failure,
     * and if so, broadcasts a cookie-failure event.
     */
    public static void checkCookieExpired(final Context context, final String responseJson) {
        // Looks for an HTML error page instead of JSON: the text must end with "</html>" and
        // contain the attribute code="00001". Null, empty and JSON responses send nothing.
        if (responseJson != null && !responseJson.isEmpty()
                && responseJson.endsWith("</html>")
                && responseJson.contains("code=\"00001\"")) {
            Intent broadcast = new Intent("usion.action.COOKIE_FAILURE");
            context.sendBroadcast(broadcast);
        }
    }

    /**
     * Resolves names to display titles using the local contact database.
     * Names prefixed with "_" that match a contact are replaced by its title.
     *
     * @param context  the calling context
     * @param dataName comma-separated list of names
     * @return comma-separated list of display names
     */
    public static String resolveContactNames(final Context context, final String dataName) {
        // dataName must be non-null. A name is replaced only when it begins with "_" and a contact
        // is found for it. With a contact "_a" whose title is "Ann", "_a,b" becomes "Ann,b".
        String[] names = dataName.split(",");
        StringBuffer sb = new StringBuffer();
        MailDatabase db = new MailDatabase(context);
        for (String name : names) {
            MailContact contact = db.findContact(
                    ChatUtils.getUsername(context), name);
            if (contact != null && name.startsWith("_")) {
                sb.append(contact.getTitle()).append(",");
            } else {
                sb.append(name).append(",");
            }
        }
        String result;
        // The buffer is empty only when split returns no elements. This happens for "," because
        // split drops trailing empty strings, and in that case the input is returned as it was. An
        // empty input splits to one empty name and returns "".
        if (sb.length() != 0) {
            result = sb.substring(0, sb.length() - 1);
        } else {
            result = dataName;
        }
        return result;
    }

    /**
     * Each private setup helper follows the same steps on the child at index: set the top drawable
     * and the text, make it visible, then attach a click listener built from selects and context.
     * The index is a child position in the bar, from 0 to 3.
     */
    private static void setupForwardButton(final Context context, final ViewGroup buttons, final List<MailEntity> selects, final int index) {
        Button child = (Button) buttons.getChildAt(index);
        child.setCompoundDrawablesWithIntrinsicBounds(0,
                R.drawable.mail_ops_forward,
                0, 0);
        child.setText(R.string.forward);
        child.setVisibility(View.VISIBLE);
        child.setOnClickListener(new MoveClickListener(selects, context));
    }

    private static void setupMoreButton(final Context context, final ViewGroup buttons, final List<MailEntity> selects, final int index) {
        Button child = (Button) buttons.getChildAt(index);
        child.setCompoundDrawablesWithIntrinsicBounds(0,
                R.drawable.mail_ops_more,
                0, 0);
        child.setText(R.string.more);
        child.setVisibility(View.VISIBLE);
        child.setOnClickListener(new HistoryClickListener(selects, context));
    }

    private static void setupDeleteButton(final Context context, final ViewGroup buttons, final List<MailEntity> selects, final int index) {
        Button child = (Button) buttons.getChildAt(index);
        child.setCompoundDrawablesWithIntrinsicBounds(0,
                R.drawable.mail_ops_delete,
                0, 0);
        child.setText(R.string.delete);
        child.setVisibility(View.VISIBLE);
        child.setOnClickListener(new DeleteOpTwoClickListener(selects,
                context));
    }

    private static void setupReplyButton(final Context context, final ViewGroup buttons, final List<MailEntity> selects, final int index) {
        Button child = (Button) buttons.getChildAt(index);
        child.setCompoundDrawablesWithIntrinsicBounds(0,
                R.drawable.mail_ops_reply,
                0, 0);
        child.setText(R.string.reply);
        child.setVisibility(android.view.View.VISIBLE);
        child.setOnClickListener(new ReplyClickListener(selects, context));
    }

    private static void setupReplyAllButton(final Context context, final ViewGroup buttons, final List<MailEntity> selects, final int index) {

        Button child = (Button) buttons.getChildAt(index);
        child.setCompoundDrawablesWithIntrinsicBounds(0,
                R.drawable.mail_ops_reply_all,
                0, 0);
        child.setText(R.string.reply_all);
        child.setVisibility(View.VISIBLE);
        child.setOnClickListener(new ForwardClickListener(selects, context));
    }

    private static void setupExtraButton(final Context context, final ViewGroup buttons, final List<MailEntity> selects, final int index) {
        Button child = (Button) buttons.getChildAt(index);
        child.setCompoundDrawablesWithIntrinsicBounds(0,
                R.drawable.mail_ops_forward,
                0, 0);
        child.setText(R.string.high_lights_fun);
        child.setVisibility(View.VISIBLE);
        child.setOnClickListener(new ArchiveClickListener(selects, context));
    }

    private static void setupCompleteDeleteButton(final Context context, final ViewGroup buttons, final List<MailEntity> selects, final int index) {
        Button child = (Button) buttons.getChildAt(index);
        child.setCompoundDrawablesWithIntrinsicBounds(0,
                R.drawable.mail_ops_empty,
                0, 0);
        child.setText(R.string.empty);
        child.setVisibility(View.VISIBLE);
        child.setOnClickListener(new DeleteOpThreeClickListener(selects,
                context));
    }

    private static void setupKeepButton(final Context context, final ViewGroup buttons, final List<MailEntity> selects, final int index) {
        Button child = (Button) buttons.getChildAt(index);
        child.setCompoundDrawablesWithIntrinsicBounds(0,
                R.drawable.mail_ops_keep,
                0, 0);
        child.setText(R.string.keep);
        child.setVisibility(View.VISIBLE);
        child.setOnClickListener(new DeleteAllClickListener(selects, context));
    }

    /**
     * 签收操作
     */
    private static void setupSignButton(final Context context, final ViewGroup buttons, final List<MailEntity> selects) {
        // Unlike the other helpers, the sign button has no index and is fixed to slot 0.
        // setupOperationButtons relies on this when it starts j at 1 after it.
        Button child = (Button) buttons.getChildAt(0);
        child.setCompoundDrawablesWithIntrinsicBounds(0,
                R.drawable.mail_ops_sign,
                0, 0);
        child.setText(R.string.qian_shou);
        child.setVisibility(View.VISIBLE);
        child.setOnClickListener(new SendMailsClickListener(selects, context));
    }

    /**
     * Applies an operation to the locally stored mail.
     */
    public static void applyMailOperation(Context context, String mailId, String opType,
                                            String param, String location, boolean isSet) {
        // Writes under the login username, while buildMailValues reads the row under the proxy
        // username.
        String username = AccountPreferences.getUsername(context);
        if (username == null || username.isEmpty()) {
            return;
        }
        MailDatabase db = new MailDatabase(context);
        // opType "4" skips buildMailValues and passes param straight to updateMailType as the new
        // type.
        if ("4".equalsIgnoreCase(opType)) {
            db.updateMailType(username,
                    mailId, param);
        } else {
            // mailId must be a decimal number: it is parsed with parseInt for the lookup and
            // parseLong for the update, and text that is not a number throws
            // NumberFormatException.
            ContentValues values = buildMailValues(context,
                    Integer.parseInt(mailId), opType, param, location, isSet);
            db.updateMail(username,
                    Long.parseLong(mailId), values, location);
        }
    }

    public static void keepMails(Context context, List<MailEntity> list) {
        String pUsername = AccountPreferences.getProxyUsername(context);
        if (pUsername == null || pUsername.isEmpty()) {
            return;
        }
        MailDatabase db = new MailDatabase(context);
        List<String> keepIds = new ArrayList<String>();
        List<String> keepLocations = new ArrayList<String>();
        String mailType = "";
        // Each mail is logged as operation "4" from its current type to "6", then saved with type
        // "6". Its type is restored afterwards, so the caller's in-memory entity still shows its
        // old type.
        for (int i = 0; i < list.size(); ++i) {
            MailEntity entity = list.get(i);
            mailType = entity.getMailType();
            long id = entity.getId();
            mailType = entity.getMailType();
            keepIds.add(String.valueOf(id));
            keepLocations.add(entity.getLocation());
            db.saveMailOperation(pUsername, id,
                    "4", mailType, "6");
            entity.setMailType("6");
            db.saveMail(pUsername, entity);
            entity.setMailType(mailType);
        }
        // The id and location lists share the same order. The mailType extra holds the type of the
        // last mail in the list. Nothing is broadcast for an empty list.
        if (keepIds.size() > 0) {
            Intent intent = new Intent("usion.action.KEEP_MAIL");
            intent.putExtra("mailIds", (Serializable) keepIds);
            intent.putExtra("locations", (Serializable) keepLocations);
            intent.putExtra("mailType", mailType);
            context.sendBroadcast(intent);
            context.sendBroadcast(new Intent("usion.action.POST_MAILLIST"));
        }
    }

    public static void showConfirmDialog(final Context context, final List<MailEntity> list, final int id) {
        String pUsername = AccountPreferences.getProxyUsername(context);
        if (pUsername == null || pUsername.isEmpty()) {
            return;
        }
        String dialogDesc = null;
        // Stops at the first mail that needs a warning instead of a deletion. The checks run in
        // order: the sender test for id 2, then mailType "11", then the three entity type values.
        for (Iterator<MailEntity> iterator = list.iterator(); iterator.hasNext(); ) {
            MailEntity entity = iterator.next();
            // This test needs a sender of at least two characters that start with digits.
            // Otherwise substring or parseInt throws before the dialog is built.
            if (id == 2 && 0 == entity.getIconState()
                    && Integer
                    .parseInt(entity.getSender().substring(0, 2)) < 49
                    && !entity.getSender().equalsIgnoreCase(
                    entity.getReceiver())) {
                dialogDesc = context.getString(R.string.usion_del_note);
                break;
            }
            String type = entity.getType();
            if ("11".equalsIgnoreCase(entity.getMailType())) {
                dialogDesc = context.getString(R.string.mail_delete_history);
                break;
            }
            if ("审批".equalsIgnoreCase(type) || "任务".equalsIgnoreCase(type)
                    || "警示".equalsIgnoreCase(type)) {
                dialogDesc = context.getString(R.string.approve_delete_note);
                break;
            }
        }
        final Dialog dialog = new Dialog(context, R.style.MyThemeDialog);
        View view = LayoutInflater.from(context).inflate(
                R.layout.confirm_dialog, null);
        TextView header = (TextView) view
                .findViewById(R.id.confirm_dialog_title);
        TextView dialogContent = (TextView) view
                .findViewById(R.id.confirm_dialog_text);
        Button ok = (Button) view.findViewById(R.id.confirm_dialog_confirm);
        Button cancel = (Button) view.findViewById(R.id.confirm_dialog_cancel);
        // id 2 and any other id get different headers and messages. The id is also passed to
        // DeleteMailClickListener unchanged.
        if (id == 2) {
            header.setText(R.string.delete_mail);
        } else {
            header.setText(R.string.delete_check);
        }
        // When a warning applies, both buttons only dismiss the dialog and nothing is deleted.
        // Otherwise OK runs DeleteMailClickListener with the proxy username, and cancel uses
        // CancelDialogListener.
        if (dialogDesc != null) {
            dialogContent.setText(dialogDesc);
            ok.setOnClickListener(new DismissDialogListener(dialog));
            cancel.setOnClickListener(new DismissDialogListener(dialog));
        } else {
            if (id == 2) {
                dialogContent.setText(R.string.move_to_trash_msg);
            } else {
                dialogContent.setText(R.string.delete_msg);
            }
            ok.setOnClickListener(new DeleteMailClickListener(context, list,
                    id, pUsername, dialog));
            cancel.setOnClickListener(new CancelDialogListener(dialog));
        }
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public static void handleMailAction(final Context context, final List<MailEntity> list, MailEntity operation, String type, final int id) {
        String pUsername = AccountPreferences.getProxyUsername(context);
        if (pUsername == null || pUsername.isEmpty()) {
            return;
        }
        String username = AccountPreferences.getUsername(context);
        if (username == null || username.isEmpty()) {
            return;
        }
        // A type that does not parse falls back to "2", matching setupOperationButtons and
        // applyItemStyle. context must be an Activity wherever a branch opens compose.
        try {
            Integer.parseInt(type);
        } catch (Exception e) {
            e.printStackTrace();
            type = "2";
        }
        if ("2".equalsIgnoreCase(type) || "11".equalsIgnoreCase(type)
                || "12".equalsIgnoreCase(type)) {
            if (username.equals(pUsername)) {
                // For the own account, id is the menu position. Ids 0 to 3 open compose with types
                // 1, 3, 2 and 5, id 4 confirms with id 2, id 5 confirms with id 3, and id 6 keeps
                // the mails.
                switch (id) {
                    case 0:
                        MailOpsHelper.openMailCompose((Activity) context, operation, 1);
                        break;
                    case 1:
                        MailOpsHelper.openMailCompose((Activity) context, operation, 3);
                        break;
                    case 2:
                        MailOpsHelper.openMailCompose((Activity) context, operation, 2);
                        break;
                    case 3:
                        MailOpsHelper.openMailCompose((Activity) context, operation, 5);
                        break;
                    case 4:
                        // If any selected mail is a group mail, an alert is shown and the method
                        // returns, so the confirm dialog is not shown for any of the selected
                        // mails.
                        for (int i = 0; i < list.size(); ++i) {
                            MailEntity mailEntity = list.get(i);
                            if (mailEntity.isGroup()) {
                                new AlertDialogBuilder(
                                        context).setTitle(
                                        "提示")
                                        .setMessage("不能删除别人发的群发邮件").setListener((DialogClickListener) null)
                                        .show();
                                return;
                            }
                        }
                        MailOpsHelper.showConfirmDialog(context, list, 2);
                        break;
                    case 5:
                        for (int i = 0; i < list.size(); ++i) {
                            MailEntity mailEntity = list.get(i);
                            if (mailEntity.isGroup()) {
                                new AlertDialogBuilder(
                                        context).setTitle(
                                        "提示")
                                        .setMessage("不能删除别人发的群发邮件").setListener((DialogClickListener) null)
                                        .show();
                                return;
                            }
                        }
                        MailOpsHelper.showConfirmDialog(context, list, 3);
                        break;
                    case 6:
                        MailOpsHelper.keepMails(context, list);
                        break;
                    default:
                        break;
                }
            } else {
                // Another account's mail of these types allows only ids 0 and 1, compose types 1
                // and 3. Every other id does nothing.
                switch (id) {
                    case 0:
                        MailOpsHelper.openMailCompose((Activity) context, operation, 1);
                        break;
                    case 1:
                        MailOpsHelper.openMailCompose((Activity) context, operation, 3);
                        break;
                    default:
                        break;
                }
            }
        } else if ("3".equalsIgnoreCase(type)) {
            switch (id) {
                case 0:
                    MailOpsHelper.openMailCompose((Activity) context, operation, 1);
                    break;
                case 1:
                    MailOpsHelper.openMailCompose((Activity) context, operation, 3);
                    break;
                default:
                    break;
            }
        } else if ("4".equalsIgnoreCase(type)) {
            // Type "4" has no group mail check before its delete confirmations, unlike types "2",
            // "11" and "12".
            if (username.equals(pUsername)) {
                switch (id) {
                    case 1:
                        MailOpsHelper.openMailCompose((Activity) context, operation, 3);
                        break;
                    case 3:
                        MailOpsHelper.openMailCompose((Activity) context, operation, 5);
                        break;
                    case 4:
                        MailOpsHelper.showConfirmDialog(context, list, 2);
                        break;
                    case 5:
                        MailOpsHelper.showConfirmDialog(context, list, 3);
                        break;
                    case 6:
                        MailOpsHelper.keepMails(context, list);
                        break;
                    default:
                        break;
                }
            } else {
                switch (id) {
                    case 1:
                        MailOpsHelper.openMailCompose((Activity) context, operation, 3);
                        break;
                    default:
                        break;
                }
            }
        } else if ("5".equalsIgnoreCase(type)
                || "6".equalsIgnoreCase(type)
                || "7".equalsIgnoreCase(type)) {
            if (username.equals(pUsername)) {
                switch (id) {
                    case 1:
                        MailOpsHelper.openMailCompose((Activity) context, operation, 3);
                        break;
                    case 5:
                        MailOpsHelper.showConfirmDialog(context, list, 3);
                        break;
                    default:
                        break;
                }
            } else {
                switch (id) {
                    case 1:
                        MailOpsHelper.openMailCompose((Activity) context, operation, 3);
                        break;
                    default:
                        break;
                }
            }
        } else if ("8".equalsIgnoreCase(type)) {
            switch (id) {
                case 5:
                    MailOpsHelper.showConfirmDialog(context, list, 3);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Applies mark operation opType with mark and color to each selected mail. The operation is
     * stored in the local operation log and the mail row, and then broadcast. Marks are the ones
     * buildMailValues handles with isSet false.
     */
    public static void markMails(List<MailEntity> list, Context context, String mark, String color, String opType) {
        String pUsername = AccountPreferences.getProxyUsername(context);
        if (pUsername == null || pUsername.isEmpty()) {
            return;
        }
        MailDatabase db = new MailDatabase(context);
        List<String> mailIds = new ArrayList<String>();
        List<String> locations = new ArrayList<String>();
        String mailType = "";
        for (int i = 0; i < list.size(); ++i) {
            MailEntity entity = list.get(i);
            String receiverMark = entity.getReceiverMark();
            long id = entity.getId();
            // For opType "5", a mail is skipped when its stored marks already contain mark.
            // contains tests for a substring, so "A" counts as present when "AB" is stored. A mail
            // that already has five entries is also skipped, and a toast is shown for each such
            // mail.
            if ("5".equalsIgnoreCase(opType)) {
                if (receiverMark != null && receiverMark.contains(mark)) {
                    continue;
                }
                if (receiverMark != null
                        && receiverMark.split(",").length == 5) {
                    ToastUtil.show(
                            context, R.string.mark_count_exceed);
                    continue;
                }
            }
            String value = mark + ",," + color;
            // CLEAR replaces the value with the whole stored mark and colour lists, and a mail
            // with no marks is skipped. This relies on opType "9", where buildMailValues matches
            // the whole list and empties both fields.
            if (receiverMark != null && "CLEAR".equalsIgnoreCase(mark)) {
                if (entity.getReceiverMark().isEmpty()) {
                    continue;
                }
                value = entity.getReceiverMark() + ",,"
                        + entity.getReceiverColor();
            }
            mailIds.add(String.valueOf(id));
            locations.add(entity.getLocation());
            mailType = entity.getMailType();
            // The operation is written to the log before the row is updated. Both use the proxy
            // username and the mail's own location.
            db.saveMailOperation(pUsername, id, opType, value, mailType);
            // isSet is false here, so "5" appends and "9" removes, as in buildMailValues.
            ContentValues values = buildMailValues(
                    context, id, opType, value, entity.getLocation(), false);
            db.updateMail(pUsername, id, values, entity.getLocation());
        }
        // MARK_MAIL is sent only when at least one mail changed. The list-refresh and completion
        // broadcasts below are sent in every case, even for an empty list.
        if (mailIds.size() > 0) {
            Intent intent = new Intent("usion.action.MARK_MAIL");
            intent.putExtra("mark", mark);
            intent.putExtra("color", color);
            intent.putExtra("opType", opType);
            intent.putExtra("mailIds", (Serializable) mailIds);
            intent.putExtra("locations", (Serializable) locations);
            intent.putExtra("mailType", mailType);
            context.sendBroadcast(intent);
        }
        context.sendBroadcast(new Intent("usion.action.POST_MAILLIST"));
        context.sendBroadcast(new Intent("usion.action.MAIL_OPS_COMPLETE"));
    }

    public static void openWebView(final Context context, final String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * The comma-separated list without its entry at index (a mark or colour list); the list as it
     * is for null or an index of -1.
     */
    public static String removeEntry(String list, int index) {
        if (list == null || index < 0) {
            return list;
        }
        // A limit of -1 keeps empty and trailing entries, so indexes match the positions in the
        // text. For "A,,C", index 1 gives "A,C". An index past the end returns the list joined
        // unchanged, and an empty list with index 0 gives "".
        List<String> parts = new ArrayList<>(Arrays.asList(list.split(",", -1)));
        if (index < parts.size()) {
            parts.remove(index);
        }
        return TextUtils.join(",", parts);
    }
}
