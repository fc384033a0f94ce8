#!/usr/bin/env python3
"""Signs one open API request the way TokenUtil does and sends it to the example (profile openapi).

usage: python3 example/openapi_call.py PATH BODY_JSON [ACCESS_TOKEN]
environment: BASE_URL (http://127.0.0.1:8080), APP_ID (demo-app), APP_KEY (demo-key), NONCE (random)
Body values are signed as text, so give them as JSON strings.
"""
import hashlib
import json
import os
import sys
import time
import urllib.error
import urllib.request
import uuid

path, body = sys.argv[1], sys.argv[2]
app_id, app_key = os.environ.get("APP_ID", "demo-app"), os.environ.get("APP_KEY", "demo-key")
# as TokenUtil: the current time in epoch seconds
timestamp = str(int(time.time()))
nonce = os.environ.get("NONCE") or uuid.uuid4().hex[:8]
text = "".join(f"{k}={v}&" for k, v in sorted(json.loads(body).items()) if v is not None)
text += f"appid={app_id}&timestamp={timestamp}&noncestr={nonce}&appkey={app_key}"
headers = {"Content-Type": "application/json", "appid": app_id, "timestamp": timestamp, "noncestr": nonce,
           "signature": hashlib.md5(text.encode()).hexdigest().upper()}
if len(sys.argv) > 3:
    headers["authorization"] = sys.argv[3]
request = urllib.request.Request(os.environ.get("BASE_URL", "http://127.0.0.1:8080") + path, body.encode(), headers)
try:
    print(urllib.request.urlopen(request).read().decode())
except urllib.error.HTTPError as e:
    print(e.code, e.read().decode())
