#!/usr/bin/env python3
"""The build's resource step (Maven runs it in generate-sources; argument: Debian's framework-res.apk).

1. Unpacks each AAR that Maven copied to target/aars and puts its classes.jar and libs/*.jar on the class path
   (target/classes). Support-library AARs give classes only: AndroidX is the program's one resource family.
2. Copies each AAR's res/ to target/aar-res with the rewrites that aapt v1 needs, and declares every id that their
   layouts name.
3. Links src/main/res over them with aapt v1 into target/resources.ap_ and R.txt.
4. Writes final R classes: every R package that the sources name gets all symbols, each AAR's package its own.
5. Writes Robolectric's test_config.properties.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile
from xml.etree import ElementTree as ET

FRAMEWORK = sys.argv[1]
ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
AARS = os.path.join(TARGET, "aars")
UNPACKED = os.path.join(TARGET, "aar")
AAR_RES = os.path.join(TARGET, "aar-res")
CLASSES = os.path.join(TARGET, "classes")
GEN_R = os.path.join(TARGET, "generated-sources", "r")
APP_PACKAGE = "com.talrevel.stock"
MANIFEST = os.path.join(ROOT, "src", "main", "AndroidManifest.xml")
RES = os.path.join(ROOT, "src", "main", "res")
ASSETS = os.path.join(ROOT, "src", "main", "assets")
SOURCES = [os.path.join(ROOT, "src", "main", "java"), os.path.join(ROOT, "stubs")]
RES_TYPES = "anim|animator|array|attr|bool|color|dimen|drawable|font|id|integer|interpolator|layout|menu|mipmap|plurals|raw|string|style|styleable|transition|xml"


def unpack_aars():
    aars = []
    for name in sorted(os.listdir(AARS)) if os.path.isdir(AARS) else []:
        if not name.endswith(".aar"):
            continue
        stem = name[:-4]
        dest = os.path.join(UNPACKED, stem)
        stamp = os.path.join(dest, ".unpacked")
        if not os.path.exists(stamp):
            shutil.rmtree(dest, ignore_errors=True)
            with zipfile.ZipFile(os.path.join(AARS, name)) as z:
                z.extractall(dest)
            open(stamp, "w").close()
        jars = [os.path.join(dest, "classes.jar")]
        libs = os.path.join(dest, "libs")
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
        for jar in jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    for entry in z.namelist():
                        if entry.endswith(".class"):
                            z.extract(entry, CLASSES)
        aars.append((stem, dest))
    return aars


def android_package(aar_dir):
    return ET.parse(os.path.join(aar_dir, "AndroidManifest.xml")).getroot().get("package")


def copy_res(aars):
    """aapt v1 rewrites, made on the copies only."""
    shutil.rmtree(AAR_RES, ignore_errors=True)
    dirs = []
    attr_defs = {}  # name -> list of (file, element-path) holding a full definition
    files = []
    for stem, src in aars:
        if stem.startswith("com.android.support."):
            continue
        res = os.path.join(src, "res")
        if not os.path.isdir(res) or not os.listdir(res):
            continue
        dest = os.path.join(AAR_RES, stem)
        shutil.copytree(res, dest)
        dirs.append(dest)
        for folder in sorted(os.listdir(dest)):
            for f in sorted(os.listdir(os.path.join(dest, folder))):
                if f.endswith(".xml"):
                    files.append(os.path.join(dest, folder, f))
    used_ids = set()
    trees = {}
    for path in files:
        text = open(path, encoding="utf-8").read()
        used_ids.update(re.findall(r'"@\+?id/([A-Za-z0-9_.]+)"', text))
        if os.path.basename(os.path.dirname(path)).startswith("values"):
            text = re.sub(r"<id\s+name=\"([^\"]+)\"\s*(/>|>\s*</id>)", r'<item type="id" name="\1"/>', text)
            tree = ET.ElementTree(ET.fromstring(text))
            trees[path] = tree
            for parent in [tree.getroot()] + tree.getroot().findall("declare-styleable"):
                for attr in parent.findall("attr"):
                    name = attr.get("name")
                    if name.startswith("android:"):
                        attr.attrib.pop("format", None)
                    elif len(attr) or attr.get("format"):
                        attr_defs.setdefault(name, []).append((path, parent, attr))
    # one definition per attr: the first holds the union of formats and values, the others only name it
    for name, defs in attr_defs.items():
        if len(defs) < 2:
            continue
        first = defs[0][2]
        formats = set(filter(None, (first.get("format") or "").split("|")))
        values = {c.get("name"): c for c in first}
        for _, parent, attr in defs[1:]:
            formats.update(filter(None, (attr.get("format") or "").split("|")))
            for c in attr:
                values.setdefault(c.get("name"), c)
            if parent.tag == "resources":
                parent.remove(attr)
            else:
                for c in list(attr):
                    attr.remove(c)
                attr.attrib.pop("format", None)
        if formats:
            first.set("format", "|".join(sorted(formats)))
        for c in list(first):
            first.remove(c)
        for c in values.values():
            first.append(c)
    for path, tree in trees.items():
        tree.write(path, encoding="utf-8", xml_declaration=True)
    ids = os.path.join(AAR_RES, "zz-ids", "values")
    os.makedirs(ids)
    with open(os.path.join(ids, "ids.xml"), "w") as f:
        f.write("<resources>\n%s</resources>\n" % "".join(
            '  <item type="id" name="%s"/>\n' % i for i in sorted(used_ids) if "." not in i))
    dirs.append(os.path.dirname(ids))
    return dirs


def link(res_dirs):
    out = os.path.join(TARGET, "aapt")
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", MANIFEST, "-S", RES]
    for d in res_dirs:
        cmd += ["-S", d]
    if os.path.isdir(ASSETS):
        cmd += ["-A", ASSETS]
    cmd += ["-I", FRAMEWORK, "-F", os.path.join(TARGET, "resources.ap_"), "-J", out,
            "--output-text-symbols", out]
    subprocess.run(cmd, check=True)
    return read_symbols(os.path.join(out, "R.txt"))


def read_symbols(path):
    symbols = {}
    for line in open(path, encoding="utf-8"):
        kind, rtype, name, value = line.rstrip("\n").split(" ", 3)
        symbols.setdefault(rtype, {})[name] = (kind, value)
    return symbols


def source_r_packages():
    packages = {APP_PACKAGE}
    qualified = re.compile(r"(?<![\w.])((?:[a-z]\w*\.)+)R\.(?:%s)\b" % RES_TYPES)
    imported = re.compile(r"^import\s+((?:[a-z]\w*\.)+)R;?\s*$", re.M)
    bare = re.compile(r"(?<![\w.])R\.(?:%s)\b" % RES_TYPES)
    own = re.compile(r"^package\s+([\w.]+)", re.M)
    for top in SOURCES:
        for folder, _, names in os.walk(top):
            for n in names:
                if not n.endswith((".java", ".kt")):
                    continue
                text = open(os.path.join(folder, n), encoding="utf-8", errors="replace").read()
                found = [p[:-1] for p in qualified.findall(text)]
                found += [p[:-1] for p in imported.findall(text)]
                packages.update(p for p in found if p != "android" and not p.startswith("android."))
                m = own.search(text)
                if m and not imported.search(text) and bare.search(text):
                    packages.add(m.group(1))
    return packages


def write_r(package, symbols, only=None):
    lines = ["package %s;\n" % package, "public final class R {"]
    for rtype in sorted(symbols):
        entries = symbols[rtype]
        names = sorted(entries if only is None else [n for n in only.get(rtype, ()) if n in entries])
        if not names:
            continue
        lines.append("  public static final class %s {" % rtype)
        for n in names:
            kind, value = entries[n]
            if kind == "int[]":
                lines.append("    public static final int[] %s = %s;" % (n, value))
            else:
                lines.append("    public static final int %s = %s;" % (n, value))
        lines.append("  }")
    lines.append("}\n")
    folder = os.path.join(GEN_R, *package.split("."))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "R.java"), "w", encoding="utf-8") as f:
        f.write("\n".join(lines))


def main():
    os.makedirs(CLASSES, exist_ok=True)
    aars = unpack_aars()
    symbols = link(copy_res(aars))
    shutil.rmtree(GEN_R, ignore_errors=True)
    app_packages = source_r_packages()
    for p in sorted(app_packages):
        write_r(p, symbols)
    for stem, src in aars:
        txt = os.path.join(src, "R.txt")
        if stem.startswith("com.android.support.") or not os.path.exists(txt):
            continue
        package = android_package(src)
        if package in app_packages:
            continue
        own = {}
        for rtype, entries in read_symbols(txt).items():
            own[rtype] = set(entries)
        write_r(package, symbols, own)
    config = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n"
                % (MANIFEST, os.path.join(TARGET, "resources.ap_"), APP_PACKAGE))


if __name__ == "__main__":
    main()
