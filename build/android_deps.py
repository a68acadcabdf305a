#!/usr/bin/env python3
"""Puts the Android libraries (AARs) that the code imports on Maven's class paths.

Maven can't resolve the androidx graph as published (AAR-only artifacts named without a type,
exact version ranges between siblings). This script resolves it the way Gradle does: the highest
requested version of each library wins, and a selected pom's dependencyManagement acts as a
constraint. Poms and artifacts are fetched by Maven itself. Each AAR's classes.jar is copied
into the local repository beside it under the classifier `classes`, its res/ and manifest are
unpacked for aapt, and one aggregator pom per root list (every entry with a `*` exclusion) is
written for the project's pom to depend on. Plain jars outside the Android groups are handed to
Maven as they are, without being walked.

usage: android_deps.py ROOTS_FILE AGGREGATOR_ARTIFACT_ID UNPACK_DIR
The aggregator's version is a hash of the roots file, printed on stdout, so that checkouts with
other roots don't overwrite each other's aggregator.
"""
import hashlib
import os
import re
import shutil
import subprocess
import sys
import tempfile
import xml.etree.ElementTree as ET
import zipfile

REPO = os.path.expanduser(os.environ.get("MAVEN_LOCAL_REPO", "~/.m2/repository"))
ANDROID_GROUPS = ("androidx.", "com.android.", "com.google.android.", "com.google.firebase",
                  "io.appmetrica.", "com.adjust.", "com.intuit.")
AGGREGATOR_GROUP = "local.android"


def vkey(version):
    parts = re.split(r"[.\-]", version)
    return [(0, int(p), "") if p.isdigit() else (-1, 0, p) for p in parts]


def path_of(g, a, v, ext, classifier=None):
    name = f"{a}-{v}" + (f"-{classifier}" if classifier else "") + f".{ext}"
    return os.path.join(REPO, *g.split("."), a, v, name)


MISSING = set()


def mvn_fetch(coords):
    """coords: list of (g, a, v, type). Fetches them with Maven, no transitives. What the
    registry doesn't serve is left out, with a warning."""
    coords = [c for c in coords if not os.path.exists(path_of(c[0], c[1], c[2], c[3]))]
    # One throw-away pom names each library once: Maven keeps one version of a name.
    rest = []
    seen = set()
    for c in coords:
        (rest if (c[0], c[1], c[3]) in seen else []).append(c)
        seen.add((c[0], c[1], c[3]))
    coords = [c for c in coords if c not in rest]
    if rest:
        mvn_fetch(rest)
    while coords and not try_fetch(coords):
        before = len(coords)
        coords = [c for c in coords if ":".join(c[:2]) not in MISSING]
        if len(coords) == before:
            sys.exit("android_deps: Maven could not fetch " + ", ".join(map(str, coords)))


def try_fetch(coords):
    deps = "".join(
        f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
        f"<type>{t}</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>"
        f"</exclusion></exclusions></dependency>" for g, a, v, t in coords)
    pom = ("<project><modelVersion>4.0.0</modelVersion><groupId>local.fetch</groupId>"
           "<artifactId>fetch</artifactId><version>1</version><packaging>pom</packaging>"
           f"<dependencies>{deps}</dependencies></project>")
    with tempfile.TemporaryDirectory() as d:
        with open(os.path.join(d, "pom.xml"), "w") as f:
            f.write(pom)
        r = subprocess.run(["mvn", "-q", "-B", "-f", os.path.join(d, "pom.xml"),
                            "dependency:resolve"], capture_output=True, text=True)
        if r.returncode:
            for g, a in re.findall(r"([\w.\-]+):([\w.\-]+):(?:pom|aar|jar):[\w.\-]+ was not found",
                                   r.stdout):
                print(f"android_deps: not served, left out: {g}:{a}", file=sys.stderr)
                MISSING.add(f"{g}:{a}")
            return False
        return True


def text(el, tag, props):
    node = el.find(tag)
    if node is None or node.text is None:
        return None
    value = node.text.strip()
    for _ in range(5):
        value = re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), m.group(0)), value)
    return value


def read_pom(g, a, v):
    root = ET.parse(path_of(g, a, v, "pom")).getroot()
    for el in root.iter():
        el.tag = el.tag.split("}")[-1]
    props = {"project.version": v, "version": v, "project.groupId": g}
    p = root.find("properties")
    if p is not None:
        props.update({c.tag: (c.text or "").strip() for c in p})
    packaging = text(root, "packaging", props) or "jar"

    def deps(parent):
        out = []
        node = root.find(parent) if parent else root
        node = node.find("dependencies") if node is not None else None
        for d in (node if node is not None else []):
            scope = text(d, "scope", props) or "compile"
            if scope not in ("compile", "runtime") or text(d, "optional", props) == "true":
                continue
            version = text(d, "version", props)
            if not version:
                continue
            version = version.strip("[]()").split(",")[0]
            out.append((text(d, "groupId", props), text(d, "artifactId", props), version))
        return out

    return packaging, deps(None), deps("dependencyManagement")


def walked(g):
    return g.startswith(ANDROID_GROUPS)


def resolve(roots):
    selected = {}
    while True:
        requests, constraints, info = {}, {}, {}
        queue = list(roots)
        for g, a, v in roots:
            requests.setdefault((g, a), set()).add(v)
        seen = set()
        while queue:
            batch = []
            for g, a, v in queue:
                v = selected.get((g, a), v)
                if (g, a, v) not in seen:
                    seen.add((g, a, v))
                    batch.append((g, a, v))
            queue = []
            mvn_fetch([(g, a, v, "pom") for g, a, v in batch])
            for g, a, v in batch:
                if f"{g}:{a}" in MISSING:
                    continue
                packaging, deps, managed = read_pom(g, a, v)
                info[(g, a)] = packaging
                for dg, da, dv in managed:
                    constraints.setdefault((dg, da), set()).add(dv)
                for dg, da, dv in deps:
                    requests.setdefault((dg, da), set()).add(dv)
                    if walked(dg):
                        queue.append((dg, da, dv))
        changed = False
        for key, versions in requests.items():
            best = max(versions | constraints.get(key, set()), key=vkey)
            if selected.get(key) != best:
                selected[key] = best
                changed = True
        if not changed:
            return {k: (selected[k], info.get(k)) for k in requests}


def main():
    roots_file, artifact_id, unpack_dir = sys.argv[1:4]
    roots = []
    for line in open(roots_file):
        line = line.split("#")[0].strip()
        if line:
            roots.append(tuple(line.split(":")))
    graph = resolve(roots)
    entries = []
    fetch = []
    for (g, a), (v, packaging) in sorted(graph.items()):
        if f"{g}:{a}" in MISSING:
            continue
        if packaging is None:
            entries.append((g, a, v, None, False))
            continue
        kind = "aar" if packaging == "aar" else "jar"
        if packaging == "pom":
            continue
        fetch.append((g, a, v, kind))
    mvn_fetch(fetch)
    for g, a, v, kind in fetch:
        if kind == "aar":
            aar = path_of(g, a, v, "aar")
            classes = path_of(g, a, v, "jar", "classes")
            target = os.path.join(unpack_dir, f"{g}__{a}")
            with zipfile.ZipFile(aar) as z:
                names = z.namelist()
                if not os.path.exists(classes):
                    if "classes.jar" in names:
                        with z.open("classes.jar") as src, open(classes, "wb") as dst:
                            shutil.copyfileobj(src, dst)
                    else:
                        zipfile.ZipFile(classes, "w").close()
                if not os.path.isdir(target):
                    z.extractall(target, [n for n in names if n.startswith("res/")
                                          or n in ("AndroidManifest.xml", "R.txt")])
            entries.append((g, a, v, "classes", True))
        else:
            entries.append((g, a, v, None, True))
    # A plain jar may name an AAR without its type (e.g. kotlinx-coroutines-play-services):
    # the Android libraries come from this list only, so each plain jar leaves them out.
    android = "".join(f"<exclusion><groupId>{g}</groupId><artifactId>{a}</artifactId></exclusion>"
                      for g, a, v, c, x in entries if walked(g))
    deps = []
    for g, a, v, classifier, exclude in entries:
        dep = f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
        if classifier:
            dep += f"<classifier>{classifier}</classifier>"
        if exclude:
            dep += ("<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>"
                    "</exclusion></exclusions>")
        elif android:
            dep += f"<exclusions>{android}</exclusions>"
        deps.append(dep + "</dependency>")
    pom = ("<?xml version=\"1.0\"?>\n<project><modelVersion>4.0.0</modelVersion>"
           f"<groupId>{AGGREGATOR_GROUP}</groupId><artifactId>{artifact_id}</artifactId>"
           "<version>1.0</version><packaging>pom</packaging><dependencies>\n"
           + "\n".join(deps) + "\n</dependencies></project>\n")
    version = hashlib.sha1(open(roots_file, "rb").read()).hexdigest()[:12]
    pom = pom.replace("<version>1.0</version><packaging>pom", f"<version>{version}</version><packaging>pom", 1)
    out = path_of(AGGREGATOR_GROUP, artifact_id, version, "pom")
    os.makedirs(os.path.dirname(out), exist_ok=True)
    with open(out, "w") as f:
        f.write(pom)
    print(f"android_deps: {artifact_id}: {len(entries)} libraries", file=sys.stderr)
    print(version)


if __name__ == "__main__":
    main()
