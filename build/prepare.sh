#!/usr/bin/env bash
# Everything the build needs before Maven runs: the Android libraries on Maven's class paths
# (build/android_deps.py), the resources linked by aapt with R written (build/link_resources.py),
# and the native stand-ins under stubs/native built with gcc. Run from the project's root.
set -euo pipefail
cd "$(dirname "$0")/.."
main=$(python3 build/android_deps.py build/android-roots.txt android-main target/aar)
test=$(python3 build/android_deps.py build/android-test-roots.txt android-test target/aar-test)
# The pom names the aggregators by these versions.
mkdir -p .mvn
echo "-Dandroid.main.version=$main -Dandroid.test.version=$test" > .mvn/maven.config
python3 build/link_resources.py target/aar target
bash stubs/native/build.sh target/native
