#!/usr/bin/env python3
"""Brings the out-listed files of the given areas back into the build, then builds and out-lists
again every file that still fails to compile, until the build compiles.

    python3 build/refresh.py AREA [AREA ...]     (AREA: the name of a build/out/AREA.txt)
    python3 build/refresh.py                     (only out-lists what fails now)
"""
import os, re, shutil, subprocess, sys, time

os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
def area(p):
    m = lambda *ps: any(p.startswith(x) for x in ps)
    y='cn/norvavio/yun/'
    if p in (y+'YunApp.java',) or m(y+'start/', y+'protocol/'): return 'start'
    if m(y+'meetingbase/'): return 'meetingbase'
    if m(y+'meeting/'): return 'meeting-common'
    if m(y+'sdk/','cn/norvavio/account/','cn/norvavio/obderio/','cn/norvavio/moffice/','cn/norvavio/network/','cn/norvavio/parser/','cn/norvavio/business/'): return 'login-sdk'
    ms=y+'meetingsdk/'
    if p.startswith(ms):
        r=p[len(ms):]
        if re.match(r'ui/(home|booking|detail|personal|evaluate|dialog|share|sharecast|tv|whiteboard)/', r): return 'meetingsdk-home'
        if re.match(r'ui/(meeting|chatroom)/', r): return 'meetingsdk-inmeeting'
        if re.match(r'(speech|ai)/', r): return 'meetingsdk-speech'
        if re.match(r'(chatcall|widget|meetless|tvlink|multidevice|imkit)/', r): return 'meetingsdk-calls'
        return 'meetingsdk-core'
    if m('cn/'): return 'shell'
    if m('com/norvavio/'): return 'woa'
    if re.match(r'com/sellelor/(interaction|sdk|cast|onemeeting|imlib)/', p): return 'sellelor-features'
    if m('com/sellelor/'): return 'sellelor-base'
    if m('com/dalralia/', 'com/cydelix/TangSdkApp', 'com/cydelix/api/') or re.match(r'com/cydelix/(sdk|service|modules|common|config|net|degelate|messenger|message|db)/', p): return 'cydelix-sdk'
    if m('com/cydelix/meeting/'): return 'cydelix-meeting'
    if re.match(r'com/cydelix/(document|interact|user|chat|beauty|barrage)/', p): return 'cydelix-features'
    if m('com/cydelix/'): return 'cydelix-ready'
    if m('com/velberia/','uniffi/'): return 'im'
    if m('com/'): return 'small'
    return 'small'
HDR='# First-commit files of this area that are still out of the build: they do not compile yet.\n'
def add(files):
    by={}
    for f in files: by.setdefault(area(f),[]).append(f)
    for a,fs in by.items():
        path=f'build/out/{a}.txt'
        old=open(path).read().splitlines() if os.path.exists(path) else [HDR.strip()]
        s=set(l.split('#')[0].strip() for l in old)
        open(path,'w').write('\n'.join(old+sorted(f+('  # '+files[f] if files[f] else '') for f in set(fs) if f not in s))+'\n')

for name in sys.argv[1:]:
    path = f'build/out/{name}.txt'
    keep = [l for l in open(path).read().splitlines() if l.startswith('#')]
    open(path, 'w').write('\n'.join(keep or [HDR.strip()]) + '\n')
for it in range(60):
    t = time.time()
    # Classes left from an earlier round would stand in for files that are out now.
    shutil.rmtree('target/classes', ignore_errors=True)
    r = subprocess.run(['mvn', '-B', '-o', 'compile'], capture_output=True, text=True)
    if r.returncode == 0:
        print('compiles after', it, 'rounds', flush=True)
        break
    bad = {}
    for f, msg in re.findall(r'^\[ERROR\] .*?src-included/([^:\s\[]+\.(?:kt|java))[:\[\]\d, ()]*(.*(?:\n\s+symbol:.*)?)', r.stdout, re.M):
        bad.setdefault(f, re.sub(r'\s+', ' ', msg).strip()[:120] or 'fails to compile')
    print('round', it, ':', len(bad), 'files out,', int(time.time() - t), 's', flush=True)
    if not bad:
        print(r.stdout[-4000:])
        sys.exit(1)
    add(bad)
