#version 150

in vec3 Position;
in vec4 Color;
in vec2 UV0;
in vec3 Normal;

uniform sampler2D Sampler2;
uniform mat4 MeshPose;
uniform mat3 MeshNormal;
uniform ivec2 MeshLight;
uniform vec3 Light0_Direction;
uniform vec3 Light1_Direction;
uniform mat4 ModelViewMat;
uniform mat4 ProjMat;

out vec4 vertexColor;
out vec4 lightColor;
out vec2 texCoord0;

void main() {
    gl_Position = ProjMat * ModelViewMat * MeshPose * vec4(Position, 1.0);
    vec3 n = normalize(MeshNormal * Normal);
    float shade = min(1.0, (max(0.0, dot(Light0_Direction, n)) + max(0.0, dot(Light1_Direction, n))) * 0.6 + 0.4);
    vertexColor = vec4(Color.rgb * shade, Color.a);
    lightColor = texelFetch(Sampler2, clamp(MeshLight, 0, 15), 0);
    texCoord0 = UV0;
}
