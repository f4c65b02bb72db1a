#!/usr/bin/env python3
"""Stand-in for the app's servers (api.example and novel-server.example), reached as an HTTP proxy.

Answers the lists, the play endpoint, register and login from data.json beside it; users live in
memory and start empty. Usage: server.py PORT [SECONDS_TO_LIVE]
"""
import json
import os
import re
import sys
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)
USERS = {}
LOCK = threading.Lock()


def play(kind, item_id):
    for item in DATA.get(kind, []):
        if str(item["id"]) == item_id:
            url = "http://media.example/%s/%d.mp3" % (kind, item["id"])
            return {"code": 1, "msg": "ok", "data": {"id": item["id"], "title": item["title"], "url": url}}
    return {"code": 0, "msg": "没有找到该音频"}


def user(action, query):
    name, password = query.get("username", [""])[0], query.get("password", [""])[0]
    with LOCK:
        if action == "reg":
            if not name or not password:
                return {"code": 0, "msg": "用户名和密码不能为空"}
            if name in USERS:
                return {"code": 0, "msg": "用户名已存在"}
            USERS[name] = {"username": name, "password": password, "create_time": int(time.time()),
                           "pay_time": 0, "end_time": 0, "userstatus": 0}
            return {"code": 1, "msg": "注册成功"}
        found = USERS.get(name)
        if found is None or found["password"] != password:
            return {"code": 0, "msg": "用户名或密码错误"}
        return {"code": 1, "msg": "登录成功", "data": {k: v for k, v in found.items() if k != "password"}}


def answer(path, query):
    if path == "/api/xiaoshuo/yearlist":
        return {"data": DATA["years"]}
    m = re.fullmatch(r"/api/xiaoshuo/index/year/([^/]+)", path)
    if m:
        return {"data": [i for i in DATA["xiaoshuo"] if i["year"] == m.group(1)]}
    m = re.fullmatch(r"/api/(nianjian|other)/index/?", path)
    if m:
        return {"data": DATA[m.group(1)]}
    m = re.fullmatch(r"/api/(\w+)/play/id/(\d+)", path)
    if m:
        return play(m.group(1), m.group(2))
    m = re.fullmatch(r"/api/user/(reg|login)", path)
    if m:
        return user(m.group(1), query)
    return None


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        body = answer(url.path, parse_qs(url.query))
        data = json.dumps(body if body is not None else {"msg": "not found"}, ensure_ascii=False).encode()
        self.send_response(200 if body is not None else 404)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def log_message(self, format, *args):
        # Quiet: nothing reads stderr once Maven has ended, and a write there would fail the answer.
        pass


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler)
    if len(sys.argv) > 2:
        threading.Timer(float(sys.argv[2]), server.shutdown).start()
    server.serve_forever()
