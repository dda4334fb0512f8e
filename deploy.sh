#!/usr/bin/env bash
# Makes the deployment folder that OpenXmlEngine's reportPath names: reports/ and
# reports/upload/ for the report and its upload, and src/java pointing at this checkout's
# src/main/java, where the style and font table parts ship. Running it again is harmless.
set -e
root=/OpenXMLDemo/Demo01
mkdir -p "$root/reports/upload" "$root/src"
ln -sfn "$(cd "$(dirname "$0")" && pwd)/src/main/java" "$root/src/java"
