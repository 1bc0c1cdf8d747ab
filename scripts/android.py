#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied to
target/aars, puts their classes into target/classes, links the app's and the AARs' resources with Debian's
aapt 1 (R.java for every package, and the resource apk), and writes Robolectric's test_config.properties."""
import glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
AARS = os.path.join(TARGET, "aars")
UNPACKED = os.path.join(TARGET, "aar-unpacked")
CLASSES = os.path.join(TARGET, "classes")
GEN_R = os.path.join(TARGET, "generated-sources", "r")
APK = os.path.join(TARGET, "resources.ap_")
MANIFEST = os.path.join(ROOT, "src", "main", "AndroidManifest.xml")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
EXTRA_PACKAGES = ["com.kwad.sdk"]  # App reads com.kwad.sdk.R.string.app_name

ID_TAG = re.compile(r'<id\s+name="([^"]+)"\s*/>')
STYLEABLE = re.compile(r'<declare-styleable.*?</declare-styleable>', re.S)
ATTR_TAG = re.compile(r'<attr\s[^>]*name="android:[^>]*>')
FORMAT = re.compile(r'\s+format="[^"]*"')
ID_REF = re.compile(r'@id/([A-Za-z0-9_.]+)')


def unpack(aar):
    name = os.path.basename(aar)[:-4]
    dest = os.path.join(UNPACKED, name)
    if not os.path.isdir(dest):
        with zipfile.ZipFile(aar) as z:
            z.extractall(dest)
    jars = [os.path.join(dest, "classes.jar")] + glob.glob(os.path.join(dest, "libs", "*.jar"))
    for jar in jars:
        if os.path.isfile(jar):
            with zipfile.ZipFile(jar) as z:
                for entry in z.namelist():
                    if (entry.endswith(".class") and not entry.endswith("module-info.class")) or entry.endswith(".kotlin_module"):
                        z.extract(entry, CLASSES)
    return dest


def rewrite_res(src, dst, id_refs):
    """Copies an AAR's res folder with the rewrites aapt 1 needs."""
    for dirpath, _, files in os.walk(src):
        out_dir = os.path.join(dst, os.path.relpath(dirpath, src))
        os.makedirs(out_dir, exist_ok=True)
        for f in files:
            path = os.path.join(dirpath, f)
            out = os.path.join(out_dir, f)
            if not f.endswith(".xml"):
                shutil.copyfile(path, out)
                continue
            text = open(path, encoding="utf-8").read()
            text = ID_TAG.sub(r'<item type="id" name="\1"/>', text)
            text = STYLEABLE.sub(lambda m: ATTR_TAG.sub(lambda a: FORMAT.sub("", a.group(0)), m.group(0)), text)
            id_refs.update(ID_REF.findall(text))
            open(out, "w", encoding="utf-8").write(text)


def main():
    os.makedirs(CLASSES, exist_ok=True)
    packages, res_dirs, id_refs = [], [], set()
    lib_res = os.path.join(TARGET, "aar-res")
    shutil.rmtree(lib_res, ignore_errors=True)
    for aar in sorted(glob.glob(os.path.join(AARS, "*.aar"))):
        dest = unpack(aar)
        manifest = open(os.path.join(dest, "AndroidManifest.xml"), encoding="utf-8").read()
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        packages.append(package)
        res = os.path.join(dest, "res")
        if os.path.isdir(res) and os.listdir(res):
            out = os.path.join(lib_res, os.path.basename(dest))
            rewrite_res(res, out, id_refs)
            res_dirs.append(out)
    ids_dir = os.path.join(lib_res, "_ids", "values")
    os.makedirs(ids_dir)
    with open(os.path.join(ids_dir, "ids.xml"), "w") as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for i in sorted(id_refs):
            f.write('  <item type="id" name="%s"/>\n' % i)
        f.write('</resources>\n')
    shutil.rmtree(GEN_R, ignore_errors=True)
    os.makedirs(GEN_R)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", MANIFEST, "-I", FRAMEWORK, "-S", os.path.join(ROOT, "src", "main", "res"),
           "-S", os.path.dirname(ids_dir)]
    for d in res_dirs:
        cmd += ["-S", d]
    extra = [p for p in dict.fromkeys(packages + EXTRA_PACKAGES) if p != "com.melvetix.miyousp"]
    cmd += ["--extra-packages", ":".join(extra), "-J", GEN_R, "-F", APK]
    result = subprocess.run(cmd)
    if result.returncode != 0:
        sys.exit(result.returncode)
    config_dir = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(config_dir, exist_ok=True)
    with open(os.path.join(config_dir, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % MANIFEST)
        f.write("android_resource_apk=%s\n" % APK)
        f.write("android_custom_package=com.melvetix.miyousp\n")


if __name__ == "__main__":
    main()
