#!/usr/bin/env python3
"""Rewrites build/not-compiled.txt: the largest set of src/main/java files that compiles (kotlinc, then javac)
with stubs/libs and the R classes, found by dropping failing files until none fail.
Run from the project's root after one `mvn install`: python3 build/tools/shrink.py"""
import glob, os, re, subprocess, sys, tempfile

root = os.path.abspath(os.path.join(os.path.dirname(__file__), '..', '..'))
src = os.path.join(root, 'src/main/java')
m2 = os.path.expanduser('~/.m2/repository')


def jar(pattern):
    return sorted(glob.glob(os.path.join(m2, pattern)))[-1]


kc = ':'.join(jar(p) for p in [
    'org/jetbrains/kotlin/kotlin-compiler-embeddable/2.2.21/*.jar', 'org/jetbrains/kotlin/kotlin-stdlib/2.2.21/kotlin-stdlib-2.2.21.jar',
    'org/jetbrains/kotlin/kotlin-script-runtime/2.2.21/*.jar', 'org/jetbrains/kotlin/kotlin-daemon-embeddable/2.2.21/*.jar',
    'org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/1.8.0/*.jar', 'org/jetbrains/annotations/13.0/*.jar',
    'org/jetbrains/kotlin/kotlin-reflect/*/kotlin-reflect-*.jar'])
cpfile = os.path.join(root, 'build/app/target/classpath.txt')
if not os.path.exists(cpfile):
    subprocess.run(['mvn', '-B', '-q', '-o', 'dependency:build-classpath', '-Dmdep.outputFile=' + cpfile,
                    '-Dmdep.includeScope=provided'], cwd=os.path.join(root, 'build/app'), check=True)
libcp = ':'.join([os.path.join(root, 'build/aars/target/classes')] + [
    p for p in open(cpfile).read().strip().split(':')
    if not p.endswith('.aar') and ('android-all' in p or not re.search('robolectric|junit|mockwebserver', p))])
work = tempfile.mkdtemp(prefix='shrink.')
subprocess.run(['java', os.path.join(root, 'build/tools/Res.java'), os.path.join(root, 'src/main/AndroidManifest.xml'),
                os.path.join(root, 'src/main/res'), os.path.join(root, 'build/aars/target/aar-res'), work + '/r',
                work + '/res.ap_', 'cn.weldalia.www.shapeview'], check=True, capture_output=True)
stubs = [p for p in glob.glob(os.path.join(root, 'stubs/libs/**/*.*'), recursive=True) if p.endswith(('.kt', '.java'))]
rfiles = glob.glob(work + '/r/**/R.java', recursive=True)
every = sorted(os.path.relpath(p, src) for p in glob.glob(src + '/**/*.*', recursive=True) if p.endswith(('.kt', '.java')))
keep = set(every)
err = re.compile(r'^([^:\s]+\.(?:kt|java)):\d+:\d+: error|^([^:\s]+\.java):\d+: error', re.M)


def failing(output):
    paths = {os.path.abspath(os.path.join(root, a or b)) for a, b in err.findall(output)}
    return {os.path.relpath(p, src) for p in paths if p.startswith(src + '/')}


while True:
    files = [os.path.join(src, f) for f in sorted(keep)]
    out = work + '/out'
    subprocess.run(['rm', '-rf', out])
    r = subprocess.run(['java', '-Xmx6g', '-cp', kc, 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', '-no-stdlib', '-no-reflect',
                        '-jvm-target', '17', '-api-version', '2.0', '-nowarn', '-Xnullability-annotations=@android.annotation:warn', '-cp', libcp,
                        '-d', out] + files + stubs + rfiles, capture_output=True, text=True, cwd=root)
    bad = failing(r.stdout + r.stderr)
    if r.returncode and not bad:
        sys.exit('kotlinc failed outside src/main/java:\n' + (r.stdout + r.stderr)[-3000:])
    if not bad:
        javas = [f for f in files if f.endswith('.java')] + [s for s in stubs if s.endswith('.java')] + rfiles
        r = subprocess.run(['javac', '-nowarn', '-Xlint:none', '-Xmaxerrs', '100000', '-proc:none', '-d', out + '-j',
                            '-cp', out + ':' + libcp] + javas, capture_output=True, text=True, cwd=root)
        bad = failing(r.stdout + r.stderr)
        if r.returncode and not bad:
            sys.exit('javac failed outside src/main/java:\n' + (r.stdout + r.stderr)[-3000:])
    print(f'{len(keep)} files, {len(bad)} failing', flush=True)
    if not bad:
        break
    keep -= bad
with open(os.path.join(root, 'build/not-compiled.txt'), 'w') as f:
    f.write(''.join(p + '\n' for p in every if p not in keep))
print(f'compiled: {len(keep)} of {len(every)}')
