#!/usr/bin/env python3
# Replacement for the Google Translate text-to-speech web endpoint that the TTS screen calls
# (translate.google.com/translate_tts). Answers GET /translate_tts?ie=UTF-8&q=<text>&tl=<language>&client=tw-ob
# with 200 audio/mpeg: the text spoken by Debian's espeak-ng in that language (English when espeak-ng has no
# such voice), encoded to MP3 by Debian's ffmpeg. An empty text answers 400. Listens on localhost:8702
# (python3 standard library only).
import subprocess
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

PORT = 8702


def speak(text, language):
    wav = b""
    for voice in (language, "en"):
        run = subprocess.run(["espeak-ng", "-v", voice, "--stdout", text], capture_output=True, timeout=60)
        if run.returncode == 0 and run.stdout:
            wav = run.stdout
            break
    if not wav:
        return None
    mp3 = subprocess.run(["ffmpeg", "-nostdin", "-v", "error", "-f", "wav", "-i", "pipe:0",
                          "-codec:a", "libmp3lame", "-q:a", "4", "-f", "mp3", "pipe:1"],
                         input=wav, capture_output=True, timeout=60)
    return mp3.stdout if mp3.returncode == 0 and mp3.stdout else None


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        if url.path != "/translate_tts":
            self.send_error(404)
            return
        query = parse_qs(url.query)
        text = query.get("q", [""])[0]
        if not text.strip():
            self.send_error(400, "no text")
            return
        audio = speak(text, query.get("tl", ["en"])[0])
        if audio is None:
            self.send_error(500, "speech failed")
            return
        self.send_response(200)
        self.send_header("Content-Type", "audio/mpeg")
        self.send_header("Content-Length", str(len(audio)))
        self.end_headers()
        self.wfile.write(audio)

    def log_message(self, fmt, *args):
        sys.stderr.write("tts: " + (fmt % args) + "\n")


if __name__ == "__main__":
    ThreadingHTTPServer(("localhost", PORT), Handler).serve_forever()
