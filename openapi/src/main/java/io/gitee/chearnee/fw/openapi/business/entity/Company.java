/*
 * Company entity with a numeric id and a name, both settable.
 */
package io.gitee.chearnee.fw.openapi.business.entity;

import lombok.Getter;
import lombok.Setter;

/**
 * 公司
 */
@Getter
@Setter
public class Company {

    private Long id;

    private String name;
}
