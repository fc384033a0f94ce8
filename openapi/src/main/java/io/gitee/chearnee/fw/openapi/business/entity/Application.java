/*
 * One row of open_api_application: an app's id, signing key, and current access token with its
 * expiry.
 */
package io.gitee.chearnee.fw.openapi.business.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Getter;
import lombok.Setter;

/**
 * 接入应用
 */
@Getter
@Setter
@TableName("open_api_application")
public class Application {

    @TableId(type = IdType.AUTO)
    private Long id;

    private String appId;

    /**
     * 签名密钥
     */
    private String appKey;

    /**
     * Overwritten on each token grant. OpenApiModuleTest expects 32 characters and expiry about
     * two hours out.
     */
    private String token;

    private LocalDateTime tokenExpiredTime;
}
