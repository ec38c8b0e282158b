#!/usr/bin/env bash
# Puts the AARs' classes on the class path and compiles the app's and the libraries' resources with
# Debian's aapt into R and the resource APK that Robolectric reads.
set -euo pipefail
T=target A=target/android
rm -rf "$A" && mkdir -p "$A/lib" "$A/pub/values" "$A/assets" "$T/classes" "$T/test-classes"

unpack() { # aar-folder classes-folder unpacked-folder
  for aar in "$1"/*.aar; do
    d=$3/$(basename "$aar" .aar)
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done
  done
  return 0
}
unpack $T/aars $T/classes $A/lib
[ ! -d $T/test-aars ] || unpack $T/test-aars $T/test-classes $A/testlib

# Fixes of the library resources for aapt v1 (on these copies, never the AARs).
find $A/lib -maxdepth 3 -type d -path '*/res/*' -regextype egrep -regex '.*-v(3[0-9]|[4-9][0-9])$' -exec rm -rf {} +
find $A/lib -path '*/res/layout*/*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
find $A/lib -path '*/res/values*/*.xml' -exec sed -i -E \
  -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' \
  -e 's/<id name="([^"]*)"\/>/<item type="id" name="\1"\/>/g' \
  -e 's/<dimen name="([^"]*)">([0-9.]+%)<\/dimen>/<item name="\1" type="dimen" format="fraction">\2<\/item>/g' {} +

# The hand-written R classes of coordinatorlayout and recyclerview fix some ids. aapt v1 makes attr
# type 1, so their types are declared 3 lower here and FixIds.java adds 3 to every type afterwards.
{
  echo '<resources>'
  cat src/main/java/androidx/{coordinatorlayout,recyclerview}/R.java | awk '
    /class (attr|dimen|id|style) / { t = $5 }
    /class styleable/ { t = "" }
    t && /static final int [A-Za-z_0-9]+ = [0-9]+;/ {
      name = $5; v = $7 + 0; sub(";", "", v); if (t == "style") gsub("_", ".", name)
      if (!seen[t name]++) printf "<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", t, name, v - 3 * 65536 }'
  echo '</resources>'
} > $A/pub/values/public.xml

# The app's res first, then dependents before their dependencies, then whatever AAR is left.
order="material constraintlayout appcompat appcompat-resources viewpager2 drawerlayout cardview
  coordinatorlayout recyclerview transition fragment activity lifecycle-runtime lifecycle-viewmodel
  savedstate vectordrawable-animated vectordrawable viewpager customview core annotation-experimental"
args=(-S src/main/res -S $A/pub)
for d in $(for n in $order; do ls -d $A/lib/$n-[0-9]*/res 2>/dev/null; done) $A/lib/*/res; do
  [[ " ${args[*]} " == *" $d "* ]] || args+=(-S "$d")
done
used=$(grep -rhoaE --include='*.class' '[a-z0-9/]+/R\$' $T/classes | sort -u)
pkgs=$(for m in $A/lib/*/AndroidManifest.xml; do grep -o 'package="[^"]*"' "$m" | cut -d'"' -f2; done | sort -u |
  while read -r p; do [[ $p != androidx.coordinatorlayout && $p != androidx.recyclerview ]] &&
    grep -qxF "${p//.//}/R\$" <<<"$used" && echo "$p"; done | paste -sd:)

rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
aapt package -f --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${args[@]}" \
  --custom-package com.belvetec.ang --extra-packages "$pkgs" -m -J $T/generated-sources/r -F $A/resources.ap_
java build/FixIds.java $A/resources.ap_ $T/generated-sources/r
find $T/generated-sources/r -path '*/androidx/coordinatorlayout/R.java' -o -path '*/androidx/recyclerview/R.java' | xargs rm -f

# The provider stand-in's key pair (stubs/provider); the tests trust its certificate (pom.xml).
[ -f $T/provider.p12 ] || keytool -genkeypair -alias provider -keyalg RSA -keysize 2048 -validity 3650 \
  -dname CN=vpn.provider.example -ext SAN=dns:vpn.provider.example,dns:hs-ch01.provider.example,dns:hs-de01.provider.example,dns:hs-ru01.provider.example,dns:hs-ru02.provider.example,dns:fi02.provider.example,dns:ru02.provider.example,dns:ru03.provider.example,dns:localhost,ip:127.0.0.1 \
  -keystore $T/provider.p12 -storetype PKCS12 -storepass changeit -keypass changeit 2>/dev/null
