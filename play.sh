#!/usr/bin/env bash
# Starts the game in a MicroEmulator window at 240x320, with the stand-in game server on
# 127.0.0.1:80 (port 80 needs root). Pass --no-server to play without the server.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
if [ "${1:-}" != "--no-server" ]; then
  java stubs/server/GameServer.java 80 stubs/server/files &
  trap 'kill $! 2>/dev/null' EXIT
  sleep 2
fi
java -Djdk.net.hosts.file=stubs/hosts -cp "target/classes:$(cat target/classpath.txt)" \
  org.microemu.app.Main --quit --resizableDevice 240 320 Core.GMain
