/*
 * Marker interface with no members; implementers gain no behaviour from it.
 */
package io.gitee.chearnee.fw.common.model;

public interface IBaseResult {

}
