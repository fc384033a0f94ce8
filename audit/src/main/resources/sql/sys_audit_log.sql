CREATE TABLE IF NOT EXISTS sys_audit_log (
    id               BIGINT       NOT NULL AUTO_INCREMENT PRIMARY KEY,
    main_module_name VARCHAR(64),
    sub_module_name  VARCHAR(64),
    event_level      INT,
    event_type       INT,
    operation_type   INT,
    operation_string VARCHAR(255),
    event_result     INT,
    user_id          BIGINT,
    user_name        VARCHAR(64),
    create_time      TIMESTAMP    NULL
);
