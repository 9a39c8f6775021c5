#!/usr/bin/env bash
# Unpacks every AAR that maven-dependency-plugin copied: its classes.jar and libs/*.jar go into
# the libs module's classes, its res/ and manifest stay under <out>/<group>.<artifact> for aapt.
set -euo pipefail
aars=$1 out=$2 classes=$3
rm -rf "$out" && mkdir -p "$out" "$classes"
cd "$aars"
find . -name '*.aar' | sort | while read -r aar; do
  dir=$out/$(dirname "${aar#./}" | tr / .)
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$classes"; fi
  done
done
