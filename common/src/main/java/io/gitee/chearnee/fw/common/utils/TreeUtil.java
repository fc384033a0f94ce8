/*
 * Builds and merges trees of IBaseTree nodes that are linked by code and parentCode.
 * largeMergeTree matches old nodes to new ones by code at each level, recurses into their
 * children, then appends the old nodes that matched nothing. buildTree picks roots and recursively
 * hands the remaining nodes to each root's code. Both methods mutate nodes through setChildren,
 * and largeMergeTree also adds to the new list.
 */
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

/**
 * 树形工具类
 * 1.大批量数据合并 [{树A}, {树C}] + [{树A}, {树B}] = [{树A < - 树A}, {树B}, {树C}]
 * 2.自动生成树 [{树A},{树B},{树C}] --> [{树A < - 树B < - 树C}]
 */
public class TreeUtil {

    private TreeUtil() {
    }

    /**
     * 大批量树形数据合并（会修改新树形）
     */
    public static <T extends IBaseTree<T, O>, O> List<T> largeMergeTree(List<T> oldTree, List<T> newTree) {
        return largeMergeTree(oldTree, newTree, null);
    }

    /**
     * 大批量树形数据合并（会修改新树形）
     *
     * @param oldTree         原树形
     * @param newTree         新树形
     * @param oldTreeConsumer 返回最终没用的旧树形
     * @return 合并后树形
     */
    public static <T extends IBaseTree<T, O>, O> List<T> largeMergeTree(List<T> oldTree, List<T> newTree, Consumer<List<T>> oldTreeConsumer) {
        // When one side is empty, the other list is returned as the same object. So a new node
        // with no children takes over the old node's children list itself.
        if (CollectionUtils.isEmpty(oldTree)) {
            return newTree;
        }
        if (CollectionUtils.isEmpty(newTree)) {
            return oldTree;
        }
        // 由于新树形是需要保存进去的节点，因此旧树形存放为map减少冲突，旧树形计算子节点后放入新树形中
        Map<O, Integer> oldTreeIndexMap = new HashMap<>(oldTree.size());
        for (int i = 0; i < oldTree.size(); i++) {
            oldTreeIndexMap.put(oldTree.get(i).getCode(), i);
        }
        for (T t : newTree) {
            Integer oldTreeIndex = oldTreeIndexMap.get(t.getCode());
            if (oldTreeIndex != null) {
                t.setChildren(largeMergeTree(oldTree.get(oldTreeIndex).getChildren(), t.getChildren(), oldTreeConsumer));
                // Nulling the entry marks this old node as merged, so it is filtered out below.
                oldTreeIndexMap.put(t.getCode(), null);
            }
        }
        // 重复的in，不重复的out
        List<T> unusedOldTree = oldTreeConsumer == null ? null : new ArrayList<>();
        // Sorting the indices appends the leftovers in their oldTree order. Example: old [A,C] and
        // new [A,B] give [A(merged),B,C], and the consumer receives [C].
        oldTreeIndexMap.values()
                .stream()
                .filter(Objects::nonNull)
                .sorted()
                .forEach(e -> {
                    T t = oldTree.get(e);
                    newTree.add(t);
                    if (oldTreeConsumer != null) {
                        unusedOldTree.add(t);
                    }
                });
        // 用于自定义处理旧数据（如保存数据库、更新父节点对象状态等）
        if (oldTreeConsumer != null) {
            // Runs at every level that passed the empty checks, including child merges, each time
            // with that level's leftovers, which may be empty.
            oldTreeConsumer.accept(unusedOldTree);
        }
        return newTree;
    }

    /**
     * 生成树
     */
    public static <T extends IBaseTree<T, O>, O> List<T> buildTree(List<T> treeList) {
        if (CollectionUtils.isEmpty(treeList)) {
            return treeList;
        }
        // A node is a root when its parentCode matches no code in the list. Every other node is
        // passed down to the recursive calls.
        Set<O> codes = treeList.stream().map(IBaseTree::getCode).collect(Collectors.toSet());
        List<T> rootList = treeList.stream().filter(e -> !codes.contains(e.getParentCode())).collect(Collectors.toList());
        List<T> children = treeList.stream().filter(e -> codes.contains(e.getParentCode())).collect(Collectors.toList());
        // 递归生成根节点的子节点
        for (T t : rootList) {
            t.setChildren(buildTree(children, t.getCode()));
        }
        return rootList;
    }

    /**
     * 生成树
     *
     * @param treeList 原树形列表
     * @param rootCode 根节点的父节点唯一键
     * @return 树形列表
     */
    public static <T extends IBaseTree<T, O>, O> List<T> buildTree(List<T> treeList, O rootCode) {
        if (CollectionUtils.isEmpty(treeList)) {
            return treeList;
        }
        // This level's nodes are the direct children of rootCode. The whole remainder goes to each
        // recursive call, which picks out its own children.
        List<T> rootList = treeList.stream().filter(e -> Objects.equals(e.getParentCode(), rootCode)).collect(Collectors.toList());
        List<T> childrenList = treeList.stream().filter(e -> !Objects.equals(e.getParentCode(), rootCode)).collect(Collectors.toList());
        // When nothing is left, nodes are returned without calling setChildren, so their existing
        // children stay. Otherwise, a node with no children gets an empty list.
        if (CollectionUtils.isEmpty(childrenList)) {
            return rootList;
        }
        // 递归生成根节点的子节点
        for (T t : rootList) {
            t.setChildren(buildTree(childrenList, t.getCode()));
        }
        return rootList;
    }

    public static void main(String[] args) {
        List<BaseTree> tempList = new ArrayList<>();
        BaseTree baseTree1 = new BaseTree();
        baseTree1.setCode("1");
        baseTree1.setName("a");
        baseTree1.setParentCode("");
        tempList.add(baseTree1);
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
        // Trace: the call picks roots 1 and 2 and passes [3,4,5] down. Node 1 takes 3, and 3 takes
        // 5. The call for 5 on [4] finds no match, so 5 gets an empty list. Node 2 takes 4, which
        // also gets an empty list. The printed result is 1→3→5 and 2→4.
        System.out.println(JSONUtil.toJsonStr(TreeUtil.buildTree(tempList, "")));
    }

}
