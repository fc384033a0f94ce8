package io.gitee.chearnee.fw.common.model;

import java.util.List;

/**
 * 树形接口
 *
 * @param <T> 树形对象
 * @param <O> 树形父子节点唯一键
 */
public interface IBaseTree<T extends IBaseTree<T, O>, O> {

    /**
     * 树形唯一键
     */
    O getCode();

    /**
     * 树形父节点唯一键
     */
    O getParentCode();

    /**
     * 子节点
     */
    List<T> getChildren();

    /**
     * 设置子节点
     */
    void setChildren(List<T> children);

}
