#!/usr/bin/env bash
# Starts the app under Robolectric, its host here, and takes taps from standard input (see README).
set -e
cd "$(dirname "$0")"
mvn -B -q test-compile dependency:build-classpath -DexcludeTypes=aar -Dmdep.outputFile=target/classpath.txt < /dev/null >&2
exec java -Drobolectric.usePreinstrumentedJars=false \
    -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" com.zalrotro.coccalculator.Launcher
