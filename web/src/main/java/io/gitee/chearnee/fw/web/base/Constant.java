/*
 * An empty class that declares no fields, constants or methods.
 */
package io.gitee.chearnee.fw.web.base;

public class Constant {
}
