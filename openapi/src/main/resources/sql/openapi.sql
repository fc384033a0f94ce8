CREATE TABLE IF NOT EXISTS open_api_application (
    id                 BIGINT       NOT NULL AUTO_INCREMENT PRIMARY KEY,
    app_id             VARCHAR(64)  NOT NULL UNIQUE,
    app_key            VARCHAR(128) NOT NULL,
    token              VARCHAR(64),
    token_expired_time TIMESTAMP    NULL
);

CREATE TABLE IF NOT EXISTS open_api_authorized_resources (
    id              BIGINT       NOT NULL AUTO_INCREMENT PRIMARY KEY,
    app_id          VARCHAR(64)  NOT NULL,
    resources_type  INT          NOT NULL,
    resources_value VARCHAR(128) NOT NULL
);
