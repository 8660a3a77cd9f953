/*
 * Receives the adapter position of a notice row that was clicked, from NoticeHolder.
 */
package lorvilix.usion.activity.techFAQ.adapter;

public interface ItemClickListener {
    void onItemClick(int position);
}
