#!/usr/bin/env bash
# merge-area.sh BRANCH : merges BRANCH into the current worktree; out-list conflicts become the intersection.
set -u
b=$1
git merge --no-ff --no-commit "$b" >/dev/null 2>&1
for f in $(git diff --name-only --diff-filter=U); do
  case $f in
    build/out/*.txt)
      python3 - "$f" <<'PY'
import subprocess,sys
f=sys.argv[1]
a=subprocess.run(['git','show',':2:'+f],capture_output=True,text=True).stdout.splitlines()
b=subprocess.run(['git','show',':3:'+f],capture_output=True,text=True).stdout.splitlines()
sb=set(l.split('#')[0].strip() for l in b)
keep=[l for l in a if l.startswith('#') or l.split('#')[0].strip() in sb]
open(f,'w').write('\n'.join(keep)+'\n')
PY
      git add "$f";;
    *) echo "MANUAL $f";;
  esac
done
git diff --name-only --diff-filter=U | grep -q . || git commit -qm "Merge $b"
