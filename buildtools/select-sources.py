#!/usr/bin/env python3
"""Copy the sources that are in the build into one folder for the compilers: every file under
src/main/java except those that buildtools/not-yet-built.txt names (a path, or a folder ending in /,
relative to src/main/java; '#' starts a comment). The list shrinks as files come into the build.
usage: select-sources.py <src-root> <list-file> <out-dir>"""
import os, shutil, sys

src, listing, out = sys.argv[1:4]
paths, folders = set(), []
for line in open(listing, encoding="utf-8"):
    line = line.split("#", 1)[0].strip()
    if not line:
        continue
    if not os.path.exists(os.path.join(src, line)):
        sys.exit(f"select-sources: {listing} names {line}, which is not in {src}")
    (folders.append(line) if line.endswith("/") else paths.add(line))

shutil.rmtree(out, ignore_errors=True)
kept = left = 0
for d, _, files in os.walk(src):
    for f in files:
        rel = os.path.relpath(os.path.join(d, f), src).replace(os.sep, "/")
        if rel in paths or any(rel.startswith(p) for p in folders):
            left += 1
            continue
        dst = os.path.join(out, rel)
        os.makedirs(os.path.dirname(dst), exist_ok=True)
        shutil.copy2(os.path.join(d, f), dst)
        kept += 1
print(f"select-sources: {kept} files in the build, {left} not yet built")
