#!/usr/bin/env bash
# Builds the mod with its stand-ins, then starts the stand-in host: the loader applies the mixins and runs the mod, then
# the console reads verbs from standard input. Arguments are JVM options, e.g. -Dfabric.development=true.
set -e
cd "$(dirname "$0")"
export JAVA_HOME=$(ls -d /usr/lib/jvm/temurin-25-jdk-* | head -1)
mvn -B -q -DskipTests package >&2
exec "$JAVA_HOME/bin/java" -javaagent:target/laststopfiles-1.0.0-agent.jar "$@" -cp "target/classes:$(cat target/classpath.txt)" standin.host.Console
