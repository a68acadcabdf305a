#!/usr/bin/env python3
"""Links the app's res/ with every AAR's res/ by Debian's aapt into the resource apk that
Robolectric reads, and writes R for the app's package and each library's package.

aapt 1 can't read three things in library resources: the newer `<id name="x"/>` form (rewritten
to `<item type="id" name="x"/>`), `android:lStar`, newer than the framework it links against
(those lines are dropped), and a format given again to a framework attribute (constraintlayout's
`android:translationX`; the format is dropped). The mended copies go to target/aar-res.

usage: link_resources.py UNPACK_DIR OUT_DIR
"""
import os
import re
import shutil
import subprocess
import sys
import xml.etree.ElementTree as ET

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def mend(src, dst):
    for folder, _, files in os.walk(src):
        for name in files:
            s = os.path.join(folder, name)
            d = os.path.join(dst, os.path.relpath(s, src))
            os.makedirs(os.path.dirname(d), exist_ok=True)
            if name.endswith(".xml") and os.path.basename(folder).startswith("values"):
                text = open(s, encoding="utf-8").read()
                text = re.sub(r"<id name=", '<item type="id" name=', text)
                text = re.sub(r'(<item type="id" name="[^"]*")\s*/>', r"\1/>", text)
                text = "\n".join(l for l in text.split("\n") if "lStar" not in l)
                text = re.sub(r'<attr format="[^"]*" name="(android:[^"]*)"', r'<attr name="\1"', text)
                open(d, "w", encoding="utf-8").write(text)
            else:
                shutil.copyfile(s, d)


def main():
    unpack, out = sys.argv[1:3]
    mended = os.path.join(out, "aar-res")
    res_dirs, packages = [], []
    for lib in sorted(os.listdir(unpack)):
        manifest = os.path.join(unpack, lib, "AndroidManifest.xml")
        if os.path.exists(manifest):
            package = ET.parse(manifest).getroot().get("package")
            if package and package not in packages:
                packages.append(package)
        res = os.path.join(unpack, lib, "res")
        if os.path.isdir(res) and os.listdir(res):
            dst = os.path.join(mended, lib)
            if not os.path.isdir(dst):
                mend(res, dst)
            res_dirs.append(dst)
    gen = os.path.join(out, "generated-sources", "aapt")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", "src/main/AndroidManifest.xml", "-I", FRAMEWORK,
           "-F", os.path.join(out, "resources.ap_"), "-J", gen, "-A", "src/main/assets",
           "-S", "src/main/res"]
    for d in res_dirs:
        cmd += ["-S", d]
    if packages:
        cmd += ["--extra-packages", ":".join(packages)]
    if not os.path.isdir("src/main/assets"):
        i = cmd.index("-A")
        del cmd[i:i + 2]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        sys.exit("aapt failed:\n" + r.stderr[-6000:])


if __name__ == "__main__":
    main()
