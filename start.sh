#!/usr/bin/env bash
# Starts the app under Robolectric, its host here, and takes taps from standard input (see README).
set -e
cd "$(dirname "$0")"
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt < /dev/null >&2
# The AARs' classes are already unpacked into target/classes.
classpath=$(tr ':' '\n' < target/classpath.txt | grep -v '\.aar$' | paste -sd:)
exec java -Drobolectric.usePreinstrumentedJars=false \
    -cp "target/test-classes:target/classes:$classpath" com.zalrotro.coccalculator.Launcher
