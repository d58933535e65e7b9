#!/usr/bin/env bash
# Compiles the whole of src/main/java (ignoring build/not-compiled.txt), stubs/libs and fresh R classes into a
# scratch folder and prints kotlinc's errors, so files not in the build yet can be worked on.
# Usage (from the project's root, after one `mvn install`): build/tools/check.sh [regex of paths to show]
set -euo pipefail
root=$(cd "$(dirname "$0")/../.." && pwd)
work=$(mktemp -d /tmp/check.XXXXXX)
trap '[ -n "${KEEP:-}" ] || rm -rf "$work"' EXIT
java "$root/build/tools/Res.java" "$root/src/main/AndroidManifest.xml" "$root/src/main/res" \
  "$root/build/aars/target/aar-res" "$work/r" "$work/res.ap_" cn.weldalia.www.shapeview > "$work/aapt.log" 2>&1 \
  || { grep -v libpng "$work/aapt.log"; exit 1; }
cp="$root/build/app/target/classpath.txt"
if [ ! -s "$cp" ]; then
  (cd "$root/build/app" && mvn -B -q -o dependency:build-classpath -Dmdep.outputFile="$cp" -Dmdep.includeScope=provided >/dev/null)
fi
kc=$(cd "$root/build/app" && ls ~/.m2/repository/org/jetbrains/kotlin/kotlin-compiler-embeddable/2.2.21/*.jar):$(ls ~/.m2/repository/org/jetbrains/kotlin/kotlin-stdlib/2.2.21/kotlin-stdlib-2.2.21.jar):$(ls ~/.m2/repository/org/jetbrains/kotlin/kotlin-script-runtime/2.2.21/*.jar):$(ls ~/.m2/repository/org/jetbrains/kotlin/kotlin-daemon-embeddable/2.2.21/*.jar):$(ls ~/.m2/repository/org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/1.8.0/*.jar):$(ls ~/.m2/repository/org/jetbrains/annotations/13.0/*.jar):$(ls ~/.m2/repository/org/jetbrains/kotlin/kotlin-reflect/*/kotlin-reflect-*.jar | tail -1)
libcp=$(tr ':' '\n' < "$cp" | grep -v '\.aar$' | grep -v -e /org/robolectric/ -e junit -e mockwebserver | paste -sd: -)
libcp=$libcp:$(tr ':' '\n' < "$cp" | grep /android-all-)
java -Xmx3g -cp "$kc" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -jvm-target 17 -api-version 2.0 -nowarn \
  -Xnullability-annotations=@android.annotation:warn -cp "$root/build/aars/target/classes:$libcp" \
  -d "$work/out" "$root/src/main/java" "$root/stubs/libs" "$work/r" > "$work/errors.txt" 2>&1 || true
grep -E '^[^ ]+\.(kt|java):[0-9]+:[0-9]+: error' "$work/errors.txt" | sed "s|$root/||" | grep -E "${1:-.}" || true
echo "errors: $(grep -cE ': error' "$work/errors.txt" || true) in $(grep -E ': error' "$work/errors.txt" | cut -d: -f1 | sort -u | wc -l) files"
