/*
 * MyBatis-Plus mapper giving Application records the generic CRUD operations of BaseMapper.
 */
package io.gitee.chearnee.fw.openapi.business.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import io.gitee.chearnee.fw.openapi.business.entity.Application;

public interface ApplicationMapper extends BaseMapper<Application> {
}
