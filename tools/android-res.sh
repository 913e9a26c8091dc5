#!/usr/bin/env bash
# Build-time Android resource step, run by Maven (antrun "android-res", phase initialize) from the project root:
#   bash tools/android-res.sh <target dir>
# 1. unpacks every AAR that Maven copied to <target>/aar-files/{compile,test} and explodes its classes into
#    <target>/classes or <target>/test-classes (both already on every Maven class path);
# 2. runs Debian's aapt (API-29 framework-res) over the app res and every AAR's res, making resources.ap_
#    and the libraries' R classes; android: attributes that API 29 lacks are stripped from the copies aapt reads;
# 3. checks the committed app R.java against aapt's ids, then deletes the generated app R;
# 4. writes Robolectric's test_config.properties so tests load the app and library resources from resources.ap_.
set -euo pipefail

mkdir -p "${1:-target}"
T="$(cd "${1:-target}" && pwd)"
ROOT="$(pwd)"
APP_PKG=ru.nordelor.app
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
GEN="$T/generated-sources/aapt"
A="$T/aapt"

command -v aapt >/dev/null || { echo "android-res.sh: aapt is missing (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "android-res.sh: $FRAMEWORK is missing (apt-get install android-framework-res)" >&2; exit 1; }

# unzip exits 11 when an -x pattern matches nothing; that and its "caution" line are expected.
quiet_unzip() {
    local rc=0 log
    log="$(unzip "$@" 2>&1)" || rc=$?
    if [ "$rc" != 0 ] && [ "$rc" != 11 ]; then
        printf '%s\n' "$log" >&2; echo "android-res.sh: unzip $* failed ($rc)" >&2; exit 1
    fi
    printf '%s\n' "$log" | grep -v -e '^caution: ' -e '^ *$' || true
}

# ---- 1. unpack AARs ----------------------------------------------------------------------------
for scope in compile test; do
    src="$T/aar-files/$scope"
    [ -d "$src" ] || continue
    if [ "$scope" = compile ]; then out="$T/classes"; else out="$T/test-classes"; fi
    mkdir -p "$out"
    # If the class output was wiped (but not the stamps), every AAR of that scope is exploded again.
    [ -f "$out/.aar-classes" ] || rm -rf "$T/aar/$scope"
    for aar in "$src"/*.aar; do
        [ -e "$aar" ] || continue
        name="$(basename "$aar" .aar)"
        dir="$T/aar/$scope/$name"
        if [ -f "$dir/.stamp" ] && [ "$dir/.stamp" -nt "$aar" ]; then continue; fi
        rm -rf "$dir"; mkdir -p "$dir"
        quiet_unzip -q -o "$aar" 'classes.jar' 'libs/*' 'res/*' 'assets/*' 'AndroidManifest.xml' 'R.txt' -d "$dir"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -f "$jar" ] || continue
            quiet_unzip -q -o "$jar" -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*' -d "$out"
        done
        touch "$dir/.stamp"
    done
    touch "$out/.aar-classes"
done

# ---- 2. aapt -----------------------------------------------------------------------------------
rm -rf "$A/res" "$A/assets" "$GEN"
mkdir -p "$A/res" "$A/assets" "$GEN"
cp -r "$ROOT/src/main/res" "$A/res/00-app"
[ -d "$ROOT/src/main/assets" ] && cp -r "$ROOT/src/main/assets/." "$A/assets/"
res_dirs=(-S "$A/res/00-app")
packages=()
for scope in compile test; do
    for dir in "$T/aar/$scope"/*/; do
        [ -d "$dir" ] || continue
        name="$(basename "$dir")"
        if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            cp -r "$dir/res" "$A/res/$scope-$name"
            res_dirs+=(-S "$A/res/$scope-$name")
        fi
        if [ -s "$dir/R.txt" ] && [ -f "$dir/AndroidManifest.xml" ]; then
            pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)"
            [ -n "$pkg" ] && packages+=("$pkg")
        fi
    done
done
# aapt 1 does not know aapt2's <id name=".."/> in values files (P10).
grep -rl --include='*.xml' -e '<id ' "$A/res" 2>/dev/null | while read -r f; do
    sed -i -e 's/<id \([^>]*\)\/>/<item type="id" \1\/>/g' -e 's/<id \([^>]*[^/]\)>/<item type="id" \1>/g' -e 's/<\/id>/<\/item>/g' "$f"
done || true

# The manifest aapt and Robolectric read: the app's, plus the <application> children of test AARs
# (the activities that compose ui-test and ActivityScenario start; there is no manifest merger here).
python3 - "$ROOT/src/main/AndroidManifest.xml" "$A/AndroidManifest.xml" "$APP_PKG" "$T"/aar/test/*/AndroidManifest.xml <<'PY'
import re, sys
app, out, pkg, libs = sys.argv[1], sys.argv[2], sys.argv[3], sys.argv[4:]
text = open(app, encoding='utf-8').read()
extra = []
for lib in libs:
    m = re.search(r'<application[^>]*?(?:/>|>(.*?)</application>)', open(lib, encoding='utf-8').read(), re.S)
    if m and m.group(1) and m.group(1).strip():
        extra.append(m.group(1).replace('${applicationId}', pkg))
if extra:
    if '</application>' not in text:
        raise SystemExit('android-res.sh: the app manifest needs an <application> element with a closing tag')
    text = text.replace('</application>', ''.join(extra) + '\n    </application>', 1)
if 'xmlns:tools=' not in text and 'tools:' in text:
    text = text.replace('<manifest ', '<manifest xmlns:tools="http://schemas.android.com/tools" ', 1)
open(out, 'w', encoding='utf-8').write(text)
PY

# Strip one android: attribute that framework-res API 29 does not define from every copy aapt reads (P9).
strip_attr() {
    local attr="$1"
    grep -rlF "android:$attr" "$A/res" "$A/AndroidManifest.xml" 2>/dev/null | while read -r f; do
        ATTR="$attr" perl -0pi -e '
            my $a = quotemeta($ENV{ATTR});
            s{\s*<attr\s+name="android:$a"\s*/>}{}g;
            s{\s*<attr\s+name="android:$a"\s*>.*?</attr>}{}gs;
            s{\s*<item\s+name="android:$a"\s*>.*?</item>}{}gs;
            s{\s*<item\s+name="android:$a"\s*/>}{}g;
            s{\s+android:$a\s*=\s*"[^"]*"}{}g;
        ' "$f"
    done || true
}

join_by() { local IFS="$1"; shift; echo "$*"; }
extra_pkgs="$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx "$APP_PKG" | paste -sd: - || true)"
stripped=()
for attempt in $(seq 1 30); do
    rc=0
    aapt package -f -m --auto-add-overlay --no-crunch \
        -M "$A/AndroidManifest.xml" "${res_dirs[@]}" -A "$A/assets" -I "$FRAMEWORK" -J "$GEN" \
        ${extra_pkgs:+--extra-packages "$extra_pkgs"} -F "$A/resources.ap_" >"$A/aapt.log" 2>&1 || rc=$?
    [ "$rc" = 0 ] && break
    attrs="$( { grep -oE "unable to find attribute android:[A-Za-z_]+" "$A/aapt.log" | sed 's/.*android://';
                grep -oE "No resource identifier found for attribute '[A-Za-z_]+' in package 'android'" "$A/aapt.log" | sed -E "s/.*attribute '([^']+)'.*/\1/";
                grep -oE "attr 'android:[A-Za-z_]+'" "$A/aapt.log" | sed -E "s/attr 'android:([^']+)'/\1/";
                grep -oE "style attribute 'android:attr/[A-Za-z_]+'" "$A/aapt.log" | sed -E "s/.*attr\/([^']+)'/\1/";
                # a flag value API 29 lacks, e.g. foregroundServiceType="microphone" (API 30)
                grep -oE "String types not allowed \(at '[A-Za-z_]+'" "$A/aapt.log" | sed -E "s/.*at '([^']+)'/\1/"; } | sort -u || true)"
    new=0
    for a in $attrs; do
        case " ${stripped[*]:-} " in *" $a "*) ;; *) stripped+=("$a"); strip_attr "$a"; new=1; echo "android-res.sh: stripped android:$a (not in API-29 framework-res)";; esac
    done
    if [ "$new" = 0 ]; then
        cat "$A/aapt.log" >&2
        echo "android-res.sh: aapt failed (log: $A/aapt.log)" >&2
        exit 1
    fi
done
[ "$rc" = 0 ] || { cat "$A/aapt.log" >&2; exit 1; }

# Put the stripped attributes back into the generated R.styleable arrays with their real ids (P9).
if [ "${#stripped[@]}" -gt 0 ]; then
    python3 "$ROOT/tools/fix-r-styleables.py" "$GEN" "$(join_by , "${stripped[@]}")" "$T"/aar/*/*/R.txt
fi

# ---- 3. the committed app R.java must carry aapt's ids; then compile the committed one -----------
python3 - "$ROOT/src/main/java/${APP_PKG//.//}/R.java" "$GEN/${APP_PKG//.//}/R.java" <<'PY'
import re, sys
def fields(path):
    out, cls = {}, None
    for line in open(path, encoding='utf-8'):
        m = re.match(r'\s*public\s+static\s+(?:final\s+)?class\s+(\w+)', line)
        if m:
            cls = m.group(1)
        for name, val in re.findall(r'\bint\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+)\s*;', line):
            out[f'{cls}.{name}'] = int(val, 16)
    return out
committed, generated = fields(sys.argv[1]), fields(sys.argv[2])
bad = []
for k, v in sorted(committed.items()):
    g = generated.get(k)
    if g != v:
        bad.append(f'  R.{k}: committed 0x{v:08x}, aapt ' + (f'0x{g:08x}' if g is not None else 'has no such resource'))
if bad:
    print('android-res.sh: src/main/java/ru/nordelor/app/R.java does not match aapt (pin ids in res/values/public.xml):', file=sys.stderr)
    print('\n'.join(bad), file=sys.stderr)
    sys.exit(1)
print(f'android-res.sh: committed R.java matches aapt ({len(committed)} ids)')
PY
rm -f "$GEN/${APP_PKG//.//}/R.java"

# ---- 4. Robolectric reads the resources from the APK that aapt built ----------------------------
mkdir -p "$T/test-classes/com/android/tools"
cat >"$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$A/resources.ap_
android_merged_manifest=$A/AndroidManifest.xml
android_merged_assets=$A/assets
android_custom_package=$APP_PKG
EOF
