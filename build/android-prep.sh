#!/usr/bin/env bash
# Prepares the Android part of the build: unpacks the AARs onto the class path, makes R with aapt,
# and links the sources that compile into target/generated-sources/app.
set -euo pipefail
BASE=$1; OUT=$2; FW=${3:-/usr/share/android-framework-res/framework-res.apk}
APP_EXTRA=${4:-}   # more packages of the app itself that need an R (colon-separated), may be empty
AARF=$OUT/aar-files; AARS=$OUT/aars; CLS=$OUT/classes; GEN=$OUT/generated-sources/r
for t in aapt unzip; do command -v $t >/dev/null || { echo "$t missing: apt-get install aapt android-framework-res unzip" >&2; exit 1; }; done
[ -f "$FW" ] || { echo "$FW missing: apt-get install android-framework-res" >&2; exit 1; }
uz() {  # unzip; exit code 11 (some name patterns matched nothing) is fine
  local out rc=0; out=$(unzip -qo "$@" 2>&1) || rc=$?
  [ $rc -eq 0 ] || [ $rc -eq 11 ] || { echo "$out" >&2; return $rc; }
}

# The sources: src/main/java and stubs/, less the files that build/not-compiling.txt names
# (paths relative to src/main/java or stubs/; '#' starts a comment).
SRC=$OUT/generated-sources/app
rm -rf "$SRC"; mkdir -p "$SRC"
declare -A SKIP=()
while read -r f _; do [ -n "$f" ] && SKIP[$f]=1; done < <(sed 's/#.*//' "$BASE/build/not-compiling.txt")
n=0
for root in "$BASE/src/main/java" "$BASE/stubs"; do
  [ -d "$root" ] || continue
  while IFS= read -r f; do
    [ -n "${SKIP[$f]:-}" ] && continue
    mkdir -p "$SRC/$(dirname "$f")"; ln -s "$root/$f" "$SRC/$f"; n=$((n+1))
  done < <(cd "$root" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##' | sort)
done
echo "android-prep: $n source files in the build, ${#SKIP[@]} left out (build/not-compiling.txt)"

mkdir -p "$AARS" "$CLS"
# take out the library classes the previous build unpacked (a version change must not leave stale classes)
LST=$OUT/aar-classes.lst
[ -f "$LST" ] && (cd "$CLS" && xargs -d '\n' rm -f < "$LST")
: > "$LST"
n=0
while IFS= read -r f; do
  rel=${f#"$AARF"/}; d=$AARS/$(dirname "$rel" | tr / _)
  rm -rf "$d"; mkdir -p "$d"
  uz "$f" classes.jar 'libs/*.jar' 'res/*' AndroidManifest.xml R.txt -d "$d"
  # aapt2-isms that aapt 1 rejects: <id name=".."/> (lifecycle 2.5, savedstate 1.1) and a format on
  # an android: attr reference (constraintlayout 2.1: 'Attribute "android:translationX" has already been defined')
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e '/<attr [^>]*name="android:/ s# format="[^"]*"##' {} +
    # aapt 1 wants @+id at an id's first use; aapt2 layouts may forward-reference with @id
    find "$d/res" \( -path '*/layout*' -o -path '*/menu*' -o -path '*/xml*' \) -name '*.xml' \
      -exec sed -i 's#"@id/#"@+id/#g' {} +
  fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -Z1 "$j" | grep -v '/$' >> "$LST"
    uz "$j" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/versions/*' -d "$CLS"
  done
  n=$((n+1))
done < <(find "$AARF" -name '*.aar' | sort)
echo "android-prep: unpacked $n AARs into $CLS"
RES=(-S "$BASE/src/main/res")
PKGS=(); declare -A RTXT
while IFS= read -r man; do
  d=$(dirname "$man")
  [ -d "$d/res" ] && RES+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$man" | head -1)
    PKGS+=("$pkg"); RTXT[$pkg]="$d/R.txt"
  fi
done < <(find "$AARS" -name AndroidManifest.xml | sort)
rm -rf "$GEN"; mkdir -p "$GEN"
[ -n "$APP_EXTRA" ] && PKGS+=(${APP_EXTRA//:/ })
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
echo "android-prep: aapt with $(( ${#RES[@]} / 2 )) res dirs; R for the app package + ${#PKGS[@]} more"
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" "${RES[@]}" "${ASSETS[@]}" \
  -I "$FW" -J "$GEN" -F "$OUT/resources.ap_" --extra-packages "$EXTRA"
# aapt writes the full R (every resource, with javadoc) into each library package: ~2.4 MB of source
# apiece. Keep only the fields listed in that library's R.txt (as the Android Gradle plugin does).
for pkg in "${!RTXT[@]}"; do
  f=$GEN/${pkg//.//}/R.java
  awk -v RTXT="${RTXT[$pkg]}" '
    BEGIN { while ((getline l < RTXT) > 0) { split(l, a, " "); keep[a[2] "/" a[3]] = 1 } }
    /^[ \t]*\/\*/ { c = 1 }
    c { if ($0 ~ /\*\//) c = 0; next }
    /^[ \t]*@Deprecated[ \t]*$/ { dep = 1; next }
    /public static final class [A-Za-z_]+/ { t = $5; print; next }
    /public static final int/ { n = $0; sub(/[ \t]*=.*/, "", n); sub(/.*[ \t]/, "", n); k = ((t "/" n) in keep)
                                if (k && dep) print "        @Deprecated"; dep = 0
                                if ($0 !~ /;[ \t]*$/) arr = 1; if (k) print; next }
    arr { if (k) print; if ($0 ~ /;[ \t]*$/) arr = 0; next }
    { print }' "$f" > "$f.tmp" && mv "$f.tmp" "$f"
done
