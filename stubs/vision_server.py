#!/usr/bin/env python3
"""Stand-in for Google Cloud Vision's images:annotate with TEXT_DETECTION, for running the program here.

Not the real service: it reads each posted image with Tesseract (Debian's tesseract-ocr) and answers
one response a request, with only the fields that sample.textdetection.mapper holds.
Start: python3 stubs/vision_server.py [PORT]   (listens on 127.0.0.1, port 8080 by default)
"""
import base64
import json
import subprocess
import sys
import tempfile
from http.server import BaseHTTPRequestHandler, HTTPServer

BAD_IMAGE = {"error": {"code": 3, "message": "Bad image data."}}


def box(x0, y0, width, height):
    x1, y1 = x0 + width, y0 + height
    return {"vertices": [{"x": x0, "y": y0}, {"x": x1, "y": y0}, {"x": x1, "y": y1}, {"x": x0, "y": y1}]}


def annotate(content):
    try:
        data = base64.b64decode(content or "", validate=True)
    except ValueError:
        return BAD_IMAGE
    with tempfile.NamedTemporaryFile() as image:
        image.write(data)
        image.flush()
        run = subprocess.run(["tesseract", image.name, "-", "tsv"], capture_output=True, text=True)
    if run.returncode != 0:
        return BAD_IMAGE
    # TSV columns: level page block paragraph line word left top width height conf text
    blocks = {}
    for row in run.stdout.splitlines()[1:]:
        level, page, block, par, _, _, left, top, width, height, _, text = row.split("\t")
        key = (page, block)
        if level == "2":
            blocks[key] = {"box": box(int(left), int(top), int(width), int(height)), "paragraphs": {}}
        elif level == "3":
            blocks[key]["paragraphs"][par] = []
        elif level == "5" and text.strip():
            blocks[key]["paragraphs"][par].append({"symbols": [{"text": c} for c in text.strip()]})
    found = []
    for block in blocks.values():
        paragraphs = [{"words": words} for words in block["paragraphs"].values() if words]
        if paragraphs:
            found.append({"boundingBox": block["box"], "paragraphs": paragraphs})
    return {"fullTextAnnotation": {"pages": [{"blocks": found}]}} if found else {}


class Handler(BaseHTTPRequestHandler):

    def do_POST(self):
        body = json.loads(self.rfile.read(int(self.headers["Content-Length"])))
        answer = json.dumps({"responses": [annotate(r.get("image", {}).get("content"))
                                           for r in body.get("requests", [])]}).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=UTF-8")
        self.send_header("Content-Length", str(len(answer)))
        self.end_headers()
        self.wfile.write(answer)


if __name__ == "__main__":
    HTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 8080), Handler).serve_forever()
