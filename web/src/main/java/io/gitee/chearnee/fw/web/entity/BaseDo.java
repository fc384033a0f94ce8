/*
 * Base entity that, while being constructed, looks up the Spring bean whose type is the subclass's
 * generic argument and stores it in gateway.
 */
package io.gitee.chearnee.fw.web.entity;

import cn.hutool.extra.spring.SpringUtil;

import org.springframework.core.ResolvableType;

/**
 * 基础数据实体
 * @param <T> 网关
 */
public class BaseDo<T> {

    /**
     * 网关
     */
    protected T gateway;

    {
        // This instance initializer runs before any subclass constructor body, so the Spring
        // context must already be available.
        getGateway();
    }

    private void getGateway() {
        if (null != gateway) {
            return;
        }
        //no gateway application run,need to build it
        synchronized (this) {
            if (null != gateway) {
                return;
            }

            //通过spring提供的API，获取父类的泛型信息
            gateway = (T) SpringUtil.getBean(
                    ResolvableType
                            .forClass(this.getClass())
                            .getSuperType()
                            .resolveGeneric(0)
            );
        }
    }
}
