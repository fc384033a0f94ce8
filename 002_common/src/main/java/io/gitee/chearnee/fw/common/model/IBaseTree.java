package io.gitee.chearnee.fw.common.model;

import java.util.List;

/**
 * T is the node's own type. TreeUtil compares codes of type O by equals and hashCode.
 */
public interface IBaseTree<T extends IBaseTree<T,O>,O> {
    /**
     * 获取节点编码
     *
     * @return
     */
    O getNodeCode();


    /**
     * 获取上级节点编码
     *
     * @return
     */
    O getParentNodeCode();

    /**
     * 获取子节点
     *
     * @return
     */
    List<T> getNodeChildren();

    /**
     * 设置子节点
     *
     * @param nodes
     */
    void setNodeChildren(List<T> nodes);
}
