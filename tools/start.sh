#!/usr/bin/env bash
# Starts the app: MainActivity under Robolectric (the host) with the stand-ins of stubs/ running.
# Robolectric's native graphics (for the picture of the window) load on x86 only.
set -euo pipefail
cd "$(dirname "$0")/.."
graphics=LEGACY
if [ "$(uname -m)" = x86_64 ]; then graphics=NATIVE; fi
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Drobolectric.graphicsMode=$graphics "$@"
