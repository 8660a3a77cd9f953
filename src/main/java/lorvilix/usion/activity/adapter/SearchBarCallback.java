/*
 * Events raised by RepostAdapter's rows: selection gained, selection emptied, search box tapped.
 */
package lorvilix.usion.activity.adapter;

public interface SearchBarCallback {
    public void onItemsSelected();

    public void onItemsCleared();

    public void onClickSearch();
}
