#!/usr/bin/env python3
"""Writes beside each line of build/out/<area>.txt that has none yet why that file is out:

    python3 build/reasons.py

the first own class that it imports and that no first-commit file holds, else the first imported
file that is itself out, else that it fails on members or types of the classes it uses."""
import os, re

os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
root = 'src/main/java'
OWN = ('cn.norvavio.', 'cn.bingoogolapple.', 'com.cydelix.', 'com.sellelor.', 'com.norvavio.',
       'com.velberia.', 'com.dalralia.')
OWN_TOP = set(os.listdir(root)) - {'cn', 'com'}
decl = {}
names = re.compile(r'^(?:[ \t]*(?:@\w+(?:\([^)]*\))?\s+)*(?:(?:public|private|internal|protected|abstract|open|'
                   r'final|sealed|data|inline|value|enum|annotation|static|expect|actual|const|lateinit|suspend)\s+)*)'
                   r'(?:class|interface|object|enum class|annotation class|@interface|enum|typealias|fun|val|var)'
                   r'\s+(?:<[^>]*>\s*)?(?:[\w.]+\.)?(\w+)', re.M)
imports = {}
for d, _, fs in os.walk(root):
    for f in fs:
        if not f.endswith(('.java', '.kt')):
            continue
        path = os.path.join(d, f)
        rel = os.path.relpath(path, root)
        s = open(path, encoding='utf-8', errors='replace').read()
        m = re.search(r'^\s*package\s+([\w.]+)', s, re.M)
        pkg = m.group(1) if m else ''
        for n in [f.split('.')[0]] + names.findall(s):
            decl.setdefault(pkg + '.' + n, rel)
        imports[rel] = re.findall(r'^\s*import\s+(?:static\s+)?([\w.]+?)(?:\.\*)?(?:\s+as\s+\w+)?\s*;?\s*$', s, re.M)

def own(i):
    return i.startswith(OWN) or i.split('.')[0] in OWN_TOP

def holder(i):
    seg = i.split('.')
    for k in range(len(seg), 0, -1):
        if '.'.join(seg[:k]) in decl:
            return decl['.'.join(seg[:k])]
    return None

R_NAMES = {'R'} | {n for l in open('build/r-packages.txt') for n in l.split('#')[0].split()[1:]}
lists = sorted(f for f in os.listdir('build/out') if f.endswith('.txt'))
out = set()
for f in lists:
    out |= {l.split('#')[0].strip() for l in open('build/out/' + f) if l.split('#')[0].strip()}
for f in lists:
    if f in ('r-tables.txt', 'pieces.txt'):
        continue
    lines = open('build/out/' + f).read().splitlines()
    for n, l in enumerate(lines):
        p = l.strip()
        if not p or p.startswith('#') or '#' in p or p not in imports:
            continue
        why = 'fails on members or types of the classes it uses'
        for i in imports[p]:
            if not own(i) or R_NAMES & set(i.split('.')):
                continue
            h = holder(i)
            if h is None:
                why = 'imports ' + i + ', which no file holds'
                break
            if h != p and h in out and not why.startswith('needs'):
                why = 'needs ' + h.rsplit('/', 1)[-1] + ', which is out'
        lines[n] = p + '  # ' + why
    open('build/out/' + f, 'w').write('\n'.join(lines) + '\n')
