/*
 * Mutable wrapper around a list of string-keyed maps; it starts with an empty list, and getItems
 * returns the held list itself, not a copy.
 */
package lorvilix.usion.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ItemListHolder
{
  private List<Map<String, Object>> items;

  public ItemListHolder()
  {
    this.items = new ArrayList();
  }

  public final List<Map<String, Object>> getItems()
  {
    return this.items;
  }

  public final void setItems(List<Map<String, Object>> items)
  {
    this.items = items;
  }
}
