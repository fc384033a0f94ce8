package io.gitee.chearnee.fw.common.utils;

import cn.hutool.json.JSONUtil;

import io.gitee.chearnee.fw.common.entity.BaseTree;
import io.gitee.chearnee.fw.common.model.IBaseTree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.springframework.util.CollectionUtils;

public class TreeUtil {

    public static <T extends IBaseTree<T, O>, O> List<T> largeMergeTree(List<T> oldTree, List<T> newTree) {
        return largeMergeTree(oldTree, newTree, null);
    }

    /**
     * Merges by node code and returns newTree, which must be mutable. Matched new nodes get merged
     * children. Old-only nodes are appended in their original order, and the consumer receives
     * them at every level. An empty side returns the other list unchanged without calling the
     * consumer.
     */
    public static <T extends IBaseTree<T, O>, O> List<T> largeMergeTree(List<T> oldTree, List<T> newTree, Consumer<List<T>> oldTreeConsumer) {
        if (CollectionUtils.isEmpty(oldTree)) {
            return newTree;
        }
        if (CollectionUtils.isEmpty(newTree)) {
            return oldTree;
        }
        // If oldTree repeats a code, the last index wins.
        final Map<O, Integer> oldTreeIndexMap = new HashMap<>(oldTree.size());
        for (int i = 0; i < oldTree.size(); i++) {
            oldTreeIndexMap.put(oldTree.get(i).getNodeCode(), i);
        }

        for (T t : newTree) {
            final Integer oldTreeIndex = oldTreeIndexMap.get(t.getNodeCode());
            if (oldTreeIndex != null) {
                // The new node is kept and only its children are merged with the old node's
                // children.
                t.setNodeChildren(largeMergeTree(oldTree.get(oldTreeIndex).getNodeChildren(), t.getNodeChildren(), oldTreeConsumer));
                // A null index marks the old node as consumed, so it is not appended below.
                oldTreeIndexMap.put(t.getNodeCode(), null);
            }
        }
        List<T> tempOldTree = null;
        if (oldTreeConsumer != null) {
            tempOldTree = new ArrayList<>();
        }
        List<T> finalResult = tempOldTree;
        // 旧树中未被合并的节点按原顺序追加到新树
        oldTreeIndexMap.values().stream().filter(Objects::nonNull).sorted().forEach(
                e -> {
                    final T t = oldTree.get(e);
                    // Appends into the caller's newTree list.
                    newTree.add(t);
                    if (oldTreeConsumer != null) {
                        finalResult.add(t);
                    }
                }
        );
        if (oldTreeConsumer != null) {
            oldTreeConsumer.accept(tempOldTree);
        }
        return newTree;
    }

    /**
     * Roots are nodes whose parent code matches no node code, so a forest gives several roots.
     * With codes 1 to 5 and parents "", "", 1, 2, 3, nodes 1 and 2 become roots.
     */
    public static <T extends IBaseTree<T, O>, O> List<T> buildTree(List<T> treeList) {
        if (CollectionUtils.isEmpty(treeList)) {
            return treeList;
        }
        final Set<O> codes = treeList.stream().map(IBaseTree::getNodeCode).collect(Collectors.toSet());
        final List<T> rootList = treeList.stream().filter(e -> !codes.contains(e.getParentNodeCode())).collect(Collectors.toList());
        final List<T> children = treeList.stream().filter(e -> codes.contains(e.getParentNodeCode())).collect(Collectors.toList());
        for (T t : rootList) {
            t.setNodeChildren(buildTree(children, t.getNodeCode()));
        }
        return rootList;
    }

    /**
     * Objects.equals lets a null rootCode select nodes whose parent is null. Each level rescans
     * the remaining list, so cost grows with depth times size.
     */
    public static <T extends IBaseTree<T, O>, O> List<T> buildTree(List<T> treeList, O rootCode) {
        if (CollectionUtils.isEmpty(treeList)) {
            return treeList;
        }
        final List<T> rootList = treeList.stream().filter(e -> Objects.equals(e.getParentNodeCode(), rootCode)).collect(Collectors.toList());
        final List<T> childrenList = treeList.stream().filter(e -> !Objects.equals(e.getParentNodeCode(), rootCode)).collect(Collectors.toList());
        // When nothing remains below this level, setNodeChildren is not called and the nodes keep
        // their existing children. Deeper leaves receive an empty list instead.
        if (CollectionUtils.isEmpty(childrenList)) {
            return rootList;
        }
        for (T t : rootList) {
            t.setNodeChildren(buildTree(childrenList, t.getNodeCode()));
        }
        return rootList;
    }

    /**
     * Prints roots 1 and 2, with 3 under 1, 5 under 3, and 4 under 2.
     */
    public static void main(String[] args) {
        List<BaseTree> tempList = new ArrayList<>();
        BaseTree baseTree = new BaseTree();
        baseTree.setCode("1");
        baseTree.setName("a");
        baseTree.setParentCode("");
        tempList.add(baseTree);

        BaseTree baseTree2 = new BaseTree();
        baseTree2.setCode("2");
        baseTree2.setName("b");
        baseTree2.setParentCode("");
        tempList.add(baseTree2);

        BaseTree baseTree3 = new BaseTree();
        baseTree3.setCode("3");
        baseTree3.setName("c");
        baseTree3.setParentCode("1");
        tempList.add(baseTree3);

        BaseTree baseTree4 = new BaseTree();
        baseTree4.setCode("4");
        baseTree4.setName("d");
        baseTree4.setParentCode("2");
        tempList.add(baseTree4);

        BaseTree baseTree5 = new BaseTree();
        baseTree5.setCode("5");
        baseTree5.setName("e");
        baseTree5.setParentCode("3");
        tempList.add(baseTree5);

        System.out.println(JSONUtil.toJsonStr(buildTree(tempList, "")));
    }

    private TreeUtil() {

    }
}
