#!/usr/bin/env python3
"""Dev-time helper (NOT part of the build): computes a flat, Gradle-like ("highest version wins")
closure of Android library dependencies, with the right <type> (aar/jar) for each, and prints
<dependency> entries with wildcard exclusions to paste into pom.xml.

Why: AndroidX/Material POMs (a) pin sibling versions with hard ranges like [2.8.7] that make Maven's
collector fail ("Could not resolve version conflict"), (b) often reference AARs without <type>aar</type>
(e.g. material 1.12.0 -> appcompat, compose 1.7.6 -> ui-android), so Maven looks for a .jar that does
not exist, (c) Maven's nearest-wins picks old versions. So we let Maven only *collect* (verbose tree),
take the max version per groupId:artifactId, pin it in dependencyManagement (both jar and aar keys),
repeat until stable, and emit a flat list.

usage: tools/lock-gen.py seeds.txt > lock.xml
seeds.txt lines: group:artifact:version:type[:scope]   (type aar|jar, scope compile|test, default compile)
"""
import os, re, subprocess, sys, tempfile, xml.etree.ElementTree as ET

M2 = os.path.expanduser('~/.m2/repository')
DEP_PLUGIN = 'org.apache.maven.plugins:maven-dependency-plugin:3.8.1:tree'

def vkey(v):
    parts = re.split(r'[.\-]', v)
    out = []
    for p in parts:
        if p.isdigit(): out.append((2, int(p), ''))
        elif p in ('alpha','beta','rc'): out.append((0, 0, p))
        else: out.append((1, 0, p))
    return out

def packaging(g, a, v):
    pom = os.path.join(M2, g.replace('.', '/'), a, v, f'{a}-{v}.pom')
    try:
        txt = open(pom, encoding='utf-8', errors='replace').read()
    except OSError:
        return None
    m = re.search(r'<packaging>\s*([^<\s]+)\s*</packaging>', txt)
    return m.group(1) if m else 'jar'

def pom_xml(seeds, managed):
    deps = []
    for g, a, v, s, t in seeds:
        deps.append(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>{t}</type><scope>{s}</scope></dependency>')
    mg = []
    for (g, a), v in sorted(managed.items()):
        for t in ('jar', 'aar'):
            mg.append(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>{t}</type></dependency>')
    return f'''<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>
<groupId>lockgen</groupId><artifactId>lockgen</artifactId><version>1</version>
<dependencyManagement><dependencies>{''.join(mg)}</dependencies></dependencyManagement>
<dependencies>{''.join(deps)}</dependencies></project>'''

NODE = re.compile(r'([A-Za-z0-9_.\-]+):([A-Za-z0-9_.\-]+):([a-z\-]+):(?:([A-Za-z0-9_.\-]+):)??([^:\s()]+):(compile|runtime|test|provided|system)')

def collect(seeds, managed, work):
    open(os.path.join(work, 'pom.xml'), 'w').write(pom_xml(seeds, managed))
    out = os.path.join(work, 'tree.txt')
    r = subprocess.run(['mvn', '-B', '-q', '-f', os.path.join(work, 'pom.xml'), DEP_PLUGIN, '-Dverbose', f'-DoutputFile={out}'],
                       stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)
    if r.returncode != 0:
        m = re.search(r'Could not resolve version conflict among \[(.*?)\] ->', r.stdout, re.S)
        if not m:
            sys.stderr.write(r.stdout[-4000:]); sys.exit(1)
        # hard ranges like [1.7.0,1.7.0] of the same g:a clash: pin the highest and retry
        best = {}
        for chain in m.group(1).split(', '):
            last = chain.split(' -> ')[-1]
            g, a, t, v = last.split(':')[:4]
            v = v.strip('[]()').split(',')[-1] or v.strip('[]()').split(',')[0]
            if (g, a) not in best or vkey(v) > vkey(best[(g, a)]): best[(g, a)] = v
        sys.stderr.write(f'range conflict, pinning {best}\n')
        managed.update(best)
        return collect(seeds, managed, work)
    return open(out).read().splitlines()[1:]

# Gradle aligns these "atomic groups" through Gradle-module-metadata constraints, which POMs lack:
# give every artifact of such a group the group's highest version.
ALIGN = ['androidx.lifecycle', 'androidx.activity', 'androidx.fragment', 'androidx.appcompat',
         'androidx.compose.ui', 'androidx.compose.runtime', 'androidx.compose.foundation',
         'androidx.compose.animation', 'androidx.compose.material', 'androidx.media3', 'androidx.savedstate',
         'androidx.emoji2', 'androidx.collection', 'androidx.arch.core']
ALIGN_ARTIFACTS = {('androidx.core', 'core'): 'androidx.core', ('androidx.core', 'core-ktx'): 'androidx.core',
                   ('androidx.annotation', 'annotation'): 'annotation', ('androidx.annotation', 'annotation-jvm'): 'annotation',
                   ('org.jetbrains.kotlin', 'kotlin-stdlib'): 'stdlib', ('org.jetbrains.kotlin', 'kotlin-stdlib-jdk7'): 'stdlib',
                   ('org.jetbrains.kotlin', 'kotlin-stdlib-jdk8'): 'stdlib', ('org.jetbrains.kotlin', 'kotlin-stdlib-common'): 'stdlib'}
def family(g, a):
    if g == 'org.jetbrains.kotlinx' and a.startswith('kotlinx-coroutines-'): return 'coroutines'
    return ALIGN_ARTIFACTS.get((g, a)) or (g if g in ALIGN else None)
def align(want):
    fam = {}
    for (g, a), v in want.items():
        f = family(g, a)
        if f and (f not in fam or vkey(v) > vkey(fam[f])): fam[f] = v
    for (g, a) in list(want):
        f = family(g, a)
        if f: want[(g, a)] = fam[f]

def main():
    seeds, pins = [], {}
    for line in open(sys.argv[1]):
        line = line.split('#')[0].strip()
        if not line: continue
        p = line.split(':')
        g, a, v, t = p[:4]; s = p[4] if len(p) > 4 else 'compile'
        if s == 'pin': pins[(g, a)] = v; continue   # managed only: versions that transitive hard ranges must not pick
        seeds.append((g, a, v, s, t))
    managed = dict(pins)
    work = tempfile.mkdtemp(prefix='lockgen')
    for it in range(10):
        # make sure seed poms are present to know their packaging
        lines = collect(seeds, managed, work)
        want, scope = {}, {}
        for ln in lines:
            for m in NODE.finditer(ln):
                g, a, t, c, v, s = m.groups()
                if t == 'pom' or v == 'unspecified': continue
                vs = [v]
                mm = re.search(r'version managed from ([^;)\s]+)', ln)
                if mm: vs.append(mm.group(1))
                for x in vs:
                    x = x.strip('[]()')
                    if ',' in x:
                        lo, hi = x.split(',', 1)
                        x = hi or lo
                    if not x: continue
                    k = (g, a)
                    if k not in want or vkey(x) > vkey(want[k]): want[k] = x
                rank = {'compile': 3, 'provided': 3, 'system': 3, 'runtime': 2, 'test': 1}
                if rank[s] > rank.get(scope.get((g, a)), 0): scope[(g, a)] = s
                break
        for g, a, v, s, t in seeds: want[(g, a)] = v
        want.update(pins)
        align(want)
        if want == managed:
            break
        managed.clear(); managed.update(want)
        sys.stderr.write(f'iteration {it}: {len(managed)} artifacts\n')
    # emit
    print('<!-- generated by tools/lock-gen.py -->')
    for (g, a), v in sorted(managed.items()):
        pk = packaging(g, a, v)
        if pk == 'pom': continue
        t = 'aar' if pk == 'aar' else 'jar'
        s = scope.get((g, a), 'compile')
        if s == 'provided': s = 'compile'
        sc = '' if s == 'compile' else f'<scope>{s}</scope>'
        ty = '' if t == 'jar' else '<type>aar</type>'
        print(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{ty}{sc}<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>')

main()
