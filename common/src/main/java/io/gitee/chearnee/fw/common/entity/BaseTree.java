/*
 * Tree node keyed by a String code; parentCode points to the parent's code, and TreeUtil fills
 * children.
 */
package io.gitee.chearnee.fw.common.entity;

import io.gitee.chearnee.fw.common.model.IBaseTree;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 基础树形节点
 */
@Getter
@Setter
public class BaseTree implements IBaseTree<BaseTree, String> {

    private String code;

    private String name;

    private String parentCode;

    private List<BaseTree> children;
}
