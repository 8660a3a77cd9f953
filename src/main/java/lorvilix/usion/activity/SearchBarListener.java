/*
 * Connects the fragment's recipient search bar to a send button and to the friend search screen.
 */
package lorvilix.usion.activity;

import android.content.Intent;

import android.view.View;
import lorvilix.usion.activity.adapter.SearchBarCallback;

final class SearchBarListener
  implements SearchBarCallback
{
  final ConversationFragment fragment;

  SearchBarListener(ConversationFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onItemsCleared()
  {
    // With no recipient checked retryButton is hidden.
    this.fragment.retryButton.setVisibility(View.GONE);
  }

  @Override
  public final void onClickSearch()
  {
    // The friend search screen is opened for a result with request code 2, so its answer reaches
    // the fragment's onActivityResult under that code.
    Intent intent = new Intent(this.fragment.getActivity(), FriendSearchActivity.class);
    intent.putExtra("search_type", 1);
    intent.putExtra("isVideo", 2);
    this.fragment.startActivityForResult(intent, 2);
  }

  @Override
  public final void onItemsSelected()
  {
    // The button is shown once at least one recipient is selected, and onItemsCleared hides it
    // again.
    this.fragment.retryButton.setVisibility(View.VISIBLE);
  }
}
