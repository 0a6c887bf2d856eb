#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources (see pom.xml).
#   $1 = project basedir, $2 = output folder, $3 = whitespace-separated paths (under src/main/java) to leave out
# Copies src/main/java and the Java sources of stubs/ into one folder that javac and kotlinc compile.
set -euo pipefail
base=$1; out=$2; excluded=${3:-}
rm -rf "$out"; mkdir -p "$out"
cp -r "$base/src/main/java/." "$out/"
for d in "$base"/stubs/java "$base"/stubs/server/java; do
  [ -d "$d" ] && cp -r "$d/." "$out/"
done
for f in $excluded; do
  [ -f "$out/$f" ] || { echo "excluded file not found: $f" >&2; exit 1; }
  rm -f "$out/$f"
done
echo "sources: $(find "$out" -name '*.java' -o -name '*.kt' | wc -l) files in $out"
