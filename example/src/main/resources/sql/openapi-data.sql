INSERT INTO open_api_application (app_id, app_key) VALUES ('demo-app', 'demo-key');
INSERT INTO open_api_authorized_resources (app_id, resources_type, resources_value) VALUES ('demo-app', 2, '78');
