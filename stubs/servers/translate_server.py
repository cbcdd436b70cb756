#!/usr/bin/env python3
# Replacement for the Google Translate web endpoint that app/audio/TranslateTask.kt calls
# (translate.googleapis.com/translate_a/single). Answers GET /translate_a/single?client=gtx&sl=..&tl=..&dt=t&q=..
# with the reply shape the code parses: [[["<translated>","<source>",null,null,10]],null,"<source language>"].
# Translation is Debian's apertium for the pairs installed (at least English-Spanish, apertium-en-es);
# any other pair answers the text unchanged. Listens on localhost:8701 (python3 standard library only).
import json
import subprocess
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

PORT = 8701
# the app sends ISO 639-1 codes; apertium names its modes with ISO 639-3 codes (eng-spa) or 639-1 ones (en-es)
ISO3 = {"en": "eng", "es": "spa", "fr": "fra", "ca": "cat", "pt": "por", "it": "ita", "de": "deu", "gl": "glg",
        "ro": "ron", "eo": "epo", "oc": "oci", "an": "arg", "ast": "ast", "eu": "eus", "nl": "nld", "af": "afr"}


def installed_modes():
    try:
        out = subprocess.run(["apertium", "-l"], capture_output=True, text=True, timeout=20).stdout
    except (OSError, subprocess.SubprocessError):
        return set()
    return {line.strip() for line in out.splitlines() if line.strip()}


MODES = installed_modes()


def mode_for(source, target):
    for mode in (f"{source}-{target}", f"{ISO3.get(source, source)}-{ISO3.get(target, target)}"):
        if mode in MODES:
            return mode
    return None


def translate(text, source, target):
    mode = mode_for(source, target)
    if mode is None or not text.strip():
        return text
    run = subprocess.run(["apertium", "-u", mode], input=text, capture_output=True, text=True, timeout=60)
    return run.stdout.rstrip("\n") if run.returncode == 0 and run.stdout.strip() else text


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        if url.path != "/translate_a/single":
            self.send_error(404)
            return
        query = parse_qs(url.query)
        text = query.get("q", [""])[0]
        source = query.get("sl", ["auto"])[0]
        target = query.get("tl", ["en"])[0]
        if source == "auto":
            source = "en"  # no language detection here: text is taken as English
        body = json.dumps([[[translate(text, source, target), text, None, None, 10]], None, source],
                          ensure_ascii=False).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=UTF-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, fmt, *args):
        sys.stderr.write("translate: " + (fmt % args) + "\n")


if __name__ == "__main__":
    ThreadingHTTPServer(("localhost", PORT), Handler).serve_forever()
