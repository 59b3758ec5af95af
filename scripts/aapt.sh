#!/usr/bin/env bash
# Links src/main/res with the unpacked AARs' resources through Debian's aapt (v1) against the
# platform's framework-res.apk: writes R.java for the manifest package and every other R package
# the code or the AARs use (one id space), and target/resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
mkdir -p $T/aar-res $T/generated-sources/r
# javac regenerates the ARouter route classes on each build; a stale copy would be compiled twice
rm -rf $T/generated-sources/annotations
# unpack each AAR that maven-dependency-plugin copied to target/aar/NAME.aar
for a in $T/aar/*.aar; do
  d=${a%.aar}
  [ -d "$d" ] || { mkdir -p "$d" && (cd "$d" && jar xf "../$(basename "$a")"); }
done
# arouter-api 1.5.2 was built against the support library: point it at AndroidX (an Android build's jetifier step)
[ -f $T/aar/arouter-api/.jetified ] || { python3 scripts/jetify.py $T/aar/arouter-api/classes.jar && touch $T/aar/arouter-api/.jetified; }
# R packages the code imports or uses from its own package without an import
CODE_PACKAGES="app.common.basicres app.common.res app.core.sso app.module.share app.module.sso app.modules.sso
 app.shared.basicres app.shell app.sso cn.alnora.basicres cn.alnora.lib_common common.lib.basicres lib.base.basicres
 lib.base.boot.res lib.base.common module.base.basicres cn.alnora.basicres.view cn.alnora.lib_broswer cn.alnora.sso.weight app.appboot"
res_args=(-S src/main/res)
pkgs=()
for d in $T/aar/*/; do
  name=$(basename "$d")
  [ -f "$d/AndroidManifest.xml" ] || continue
  [ -f "$d/classes.jar" ] || touch "$d/classes.jar"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
  [ -d "$d/res" ] || continue
  out=$T/aar-res/$name
  if [ ! -d "$out" ]; then
    cp -r "$d/res" "$out"
    # three rewrites that aapt v1 needs for newer AAR resources
    find "$out" -path '*/values*/*.xml' -exec perl -0pi -e 's/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g; s{(<declare-styleable.*?</declare-styleable>)}{ my $s=$1; $s=~s{(<attr\b[^>]*>)}{ my $a=$1; $a=~s/\s+format="[^"]*"// if $a=~/name="android:/; $a }ge; $s }gse' {} +
    find "$out" -path '*/layout*/*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
  fi
  res_args+=(-S "$out")
done
# arouter-compiler 1.5.2 looks up the support-library Fragment type by name while it reads
# routes; this compile-only jar gives it that name (the app itself uses AndroidX).
if [ ! -f $T/aar/arouter-support-fragment/classes.jar ]; then
  mkdir -p $T/aar/arouter-support-fragment/src/android/support/v4/app
  echo 'package android.support.v4.app; public class Fragment {}' > $T/aar/arouter-support-fragment/src/android/support/v4/app/Fragment.java
  (cd $T/aar/arouter-support-fragment && javac -d cls src/android/support/v4/app/Fragment.java && jar cf classes.jar -C cls .)
fi
extra=$(echo $CODE_PACKAGES "${pkgs[@]}" | tr ' \n' '\n\n' | grep -v '^$' | grep -vx 'cn.alnora.ugoal' | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res_args[@]}" -I "$FRAMEWORK" \
  -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.ap_
