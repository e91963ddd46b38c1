/*
 * Collects into an IntHashSet the ids of the node's TreeNode.children(4, node) list that the
 * filter contains, sizing the set to the child count. It also keeps the node's properties.
 */
package unnamed;

import java.util.List;

public final class FilteredIdSet {
   public final NodeProperties source;
   public final IntHashSet selectedIds;

   public FilteredIdSet(TreeNode node, IntSetView filter) {
      this.source = node.properties;
      this.selectedIds = new IntHashSet(TreeNode.children(4, node).size());
      List children = TreeNode.children(4, node);
      int count = children.size();

      for(int index = 0; index < count; ++index) {
         TreeNode child = (TreeNode)children.get(index);
         if (filter.contains(child.id)) {
            this.selectedIds.add(child.id);
         }
      }

   }
}
