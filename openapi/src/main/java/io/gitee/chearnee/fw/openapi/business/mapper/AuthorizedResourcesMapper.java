/*
 * MyBatis-Plus mapper giving AuthorizedResources records the generic CRUD operations inherited
 * from BaseMapper.
 */
package io.gitee.chearnee.fw.openapi.business.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import io.gitee.chearnee.fw.openapi.business.entity.AuthorizedResources;

public interface AuthorizedResourcesMapper extends BaseMapper<AuthorizedResources> {
}
