#!/usr/bin/env python3
"""Stands in for the feedback server the app sends its feedback to.

Takes each POST /feedback (a form: content, quick, email and, when the user allowed it, device,
android and app_version), prints it and appends it as one JSON line to the given file.
Usage: python3 stubs/feedback_server.py [port, default 8765] [file, default feedback-received.jsonl]
The app finds it through the system property feedback.server (http://localhost:PORT).
"""
import json
import sys
import time
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs

PORT = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
STORE = sys.argv[2] if len(sys.argv) > 2 else "feedback-received.jsonl"


class FeedbackHandler(BaseHTTPRequestHandler):
    def do_POST(self):
        if self.path != "/feedback":
            self.send_error(404)
            return
        body = self.rfile.read(int(self.headers.get("Content-Length", 0))).decode("utf-8")
        fields = {key: values[0] for key, values in parse_qs(body, keep_blank_values=True).items()}
        fields["received"] = time.strftime("%Y-%m-%d %H:%M:%S")
        line = json.dumps(fields, ensure_ascii=False)
        with open(STORE, "a", encoding="utf-8") as store:
            store.write(line + "\n")
        print(line, flush=True)
        self.send_response(200)
        self.send_header("Content-Length", "2")
        self.end_headers()
        self.wfile.write(b"ok")


if __name__ == "__main__":
    print(f"Feedback server on port {PORT}, storing into {STORE}", flush=True)
    HTTPServer(("", PORT), FeedbackHandler).serve_forever()
