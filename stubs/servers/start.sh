#!/usr/bin/env bash
# Starts the two replacement servers of the TTS screen in the background, unless already running:
# translate_server.py (localhost:8701, apertium) and tts_server.py (localhost:8702, espeak-ng + ffmpeg).
# Logs go to /tmp/voicechanger-<name>.log.
cd "$(dirname "$0")"
for server in translate_server tts_server; do
  port=$(sed -n 's/^PORT = //p' "$server.py")
  if (exec 3<>"/dev/tcp/localhost/$port") 2>/dev/null; then echo "$server: already on localhost:$port"; continue; fi
  nohup python3 "$server.py" > "/tmp/voicechanger-$server.log" 2>&1 &
  for _ in $(seq 50); do (exec 3<>"/dev/tcp/localhost/$port") 2>/dev/null && break; sleep 0.1; done
  echo "$server: started on localhost:$port (pid $!)"
done
