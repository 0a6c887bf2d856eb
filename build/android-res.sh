#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources (see pom.xml); needs bash, unzip and aapt.
#   $1 = project basedir, $2 = build dir (target), $3 = framework-res.apk,
#   $4 = the app's other R packages (colon-separated), made from the same res
# Input : target/aar/*.aar, target/aar-test/*.aar (dependency:copy-dependencies, initialize)
# Output: target/aars/<name>/         unpacked aars (res fixed for aapt v1)
#         target/classes/             every aar's classes.jar + libs/*.jar, unzipped
#         target/test-classes/        the same for test-scope aars
#         target/generated-sources/aapt/**/R.java   app + library R classes
#         target/resources.ap_        binary resources for Robolectric
set -euo pipefail
shopt -s nullglob
base=$1; out=$2; framework=$3; own_pkgs=${4:-}
command -v aapt >/dev/null && [ -f "$framework" ] || {
  echo "need Debian's aapt and $framework: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$base/src/main/AndroidManifest.xml" | head -1)
aars="$out/aars"; gen="$out/generated-sources/aapt"
rm -rf "$aars" "$gen"; mkdir -p "$aars" "$gen" "$out/classes"

res_args=(); pkgs=()
for f in "$out"/aar/*.aar; do
  d="$aars/$(basename "$f" .aar)"
  mkdir -p "$d"; unzip -q -o "$f" -d "$d"
  # library classes -> target/classes, i.e. onto the javac, kotlinc and surefire classpaths
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    unzip -q -o "$j" -d "$out/classes"
  done
  if [ -d "$d/res" ]; then
    # aapt2-only syntax that Debian's aapt (v1) rejects
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
      -e 's#<attr name="android:lStar"[[:space:]]*/>#<attr name="android_lStar" format="float"/>#g' {} +
    res_args+=(-S "$d/res")
  fi
  # a library needs its own R class if its R.txt lists symbols
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")${own_pkgs:+:$own_pkgs}

# test-only aars (Robolectric needs androidx.test:monitor's classes): classes only, no res
mkdir -p "$out/test-classes"
for f in "$out"/aar-test/*.aar; do
  d="$aars/test-$(basename "$f" .aar)"
  mkdir -p "$d"; unzip -q -o "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    unzip -q -o "$j" -d "$out/test-classes"
  done
done
# a module-info.class from a library would make javac treat the app as a named module
rm -f "$out/classes/module-info.class" "$out/test-classes/module-info.class"

# copy-dependencies refills these every build, so a version bump leaves no stale .aar behind
rm -rf "$out/aar" "$out/aar-test"

cmd=(aapt package -f -m --auto-add-overlay
  -M "$base/src/main/AndroidManifest.xml"
  -S "$base/src/main/res" "${res_args[@]}"
  -I "$framework"
  $( [ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets" )
  -J "$gen" --extra-packages "$extra"
  -F "$out/resources.ap_")
printf '%q ' "${cmd[@]}" > "$out/aapt-command.txt"
"${cmd[@]}"
echo "aapt: $(( ${#res_args[@]} / 2 + 1 )) res dirs, R.java for $app_pkg + ${#pkgs[@]} library packages, $out/resources.ap_"
