#!/usr/bin/env bash
# merge-area.sh BRANCH : merges BRANCH into the current worktree; in a conflict of out-lists a file
# stays out if both sides keep it out or one side put it out anew.
set -u
b=$1
git merge --no-ff --no-commit "$b" >/dev/null 2>&1
for f in $(git diff --name-only --diff-filter=U); do
  case $f in
    build/out/*.txt)
      python3 - "$f" <<'PY'
import subprocess,sys
f=sys.argv[1]
side=lambda n:subprocess.run(['git','show',':%d:%s'%(n,f)],capture_output=True,text=True).stdout.splitlines()
key=lambda l:l.split('#')[0].strip()
o,a,b=side(1),side(2),side(3)
po,pa,pb=({key(l) for l in x} for x in (o,a,b))
# A file stays out if both sides keep it out, or if one side put it out anew.
keep=[l for l in a if l.startswith('#') or key(l) in pb or key(l) not in po]
keep+=[l for l in b if not l.startswith('#') and key(l) not in pa and key(l) not in po]
open(f,'w').write('\n'.join(keep)+'\n')
PY
      git add "$f";;
    *) echo "MANUAL $f";;
  esac
done
git diff --name-only --diff-filter=U | grep -q . || git commit -qm "Merge $b"
